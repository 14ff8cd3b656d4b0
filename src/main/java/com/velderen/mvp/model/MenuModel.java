/*
 * Checks for a newer app version and downloads an installer file, reporting both through the
 * callback set in setCallBack. The version check sends only fixed parameters and no token.
 */
package com.velderen.mvp.model;

import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.config.Constant;
import com.velderen.mvp.contract.MenuContract;
import com.velderen.net.OkHttpManager;
import com.velderen.version.VersionBean;

import java.io.File;

public class MenuModel {
    private MenuContract.onGetData callBack;
    /**
     * Progress receiver handed to the download; setCallBack has to run before downLoadFile, which
     * reads this field at call time.
     */
    private ReqProgressCallBack reqProgressCallBack;


    public void setCallBack(MenuContract.onGetData callBack, ReqProgressCallBack reqProgressCallBack) {
        this.callBack = callBack;
        this.reqProgressCallBack=reqProgressCallBack;
    }

    /**
     * 检查app版本
     */
    public void checkAppVersion() {
        OkHttpManager.getInstance().httpPostAsy("https://api.example/api/common/checkVersion", VersionBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.checkAppVersionResult(object);
            }
        },
                "banben_app","1","banben_type","3");
    }


    public void downLoadFile(String url) {
        OkHttpManager.getInstance().httpDownLoadFile(url, Constant.APK_PATH, reqProgressCallBack, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object object) {
            // The success object is cast to File before it reaches the callback.
            callBack.downLoadFileResult((File) object);
            }
        });
    }
}
