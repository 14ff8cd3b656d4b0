/*
 * Downloads a file from a given URL to a fixed path on external storage, reporting progress
 * through the ReqProgressCallBack and the finished File through the presenter callback.
 * setListener must be called before downLoadFile.
 */
package com.velderen.mvp.model;

import android.os.Environment;

import com.velderen.callback.OkHttpCallBack;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.mvp.contract.MainContract;
import com.velderen.net.OkHttpManager;

import java.io.File;

public class MainModel {
    private MainContract.onGetData onGetData;
    private ReqProgressCallBack reqProgressCallBack;

    public void setListener(MainContract.onGetData onGetData, ReqProgressCallBack reqProgressCallBack) {
        this.onGetData = onGetData;
        this.reqProgressCallBack = reqProgressCallBack;
    }


    public void downLoadFile(String str) {
        // Every download uses the same file name at the external storage root, whatever the URL.
        String destFileDir = Environment.getExternalStorageDirectory().getPath() + "/123.jpg";
        OkHttpManager.getInstance().httpDownLoadFile(str, destFileDir, reqProgressCallBack, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object parObject) {
                // The success object is cast to File before it is handed to the presenter.
                onGetData.downLoadFileResult((File) parObject);
            }
        });
    }

}
