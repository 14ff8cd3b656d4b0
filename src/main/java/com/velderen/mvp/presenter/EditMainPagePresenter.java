/*
 * Drives the profile-editing screen through EditMainPageModel: loading the user's info, getting
 * the device's current location, uploading an image file and submitting the edited profile fields.
 * getUserInfo is the one place that registers this presenter as the model's listeners, so it comes
 * before updateFile and uploadUserInfo. Most requests show the loading indicator, and the matching
 * result or the final progress call hides it. The user-info and location results are held for 1.5
 * seconds on mHandler before they reach the view.
 */
package com.velderen.mvp.presenter;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.UploadFileBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.mvp.contract.EditMainPageContract;
import com.velderen.mvp.model.EditMainPageModel;

import java.io.File;

public class EditMainPagePresenter extends BasePresenter<EditMainPageContract.IEditMainPage>
        implements EditMainPageContract.IIEditMainPagePresenter,
        EditMainPageContract.onGetData, ReqProgressCallBack {

    private EditMainPageContract.IEditMainPage view;
    private EditMainPageModel model = new EditMainPageModel();


    @Override
    public void getUserInfo() {

        // Caches the view here; updateFile and the delayed user-info Runnable read this field
        // without fetching it themselves.
        if (view == null) {
            view = getMvpView();
        }

        view.showLoading();
        // Registers this presenter as both the result listener and the upload progress listener.
        model.setListener(this,this);
        model.getUserInfo();
    }

    @Override
    public void updateFile(File file, int type) {
        view.showLoading();

        // type is passed through unchanged and returned in updateResult, so the view can tell
        // which upload a returned URL belongs to.
        model.updateFile(file, type);
    }

    @Override
    public void getUserInfoResult(final Object obj) {

        // Holds the result for 1500 ms on mHandler before showing it. The loading indicator is
        // hidden whether or not a status-200 bean arrived.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(obj instanceof Integer)){
                    UserInfoBean bean = (UserInfoBean) obj;
                    switch (bean.getStatus()){
                        case 200:
                            view.getUserInfoSuccess(bean.getDatas());
                            break;
                    }
                }

                view.hideLoading();
            }
        },1500);

    }

    @Override
    public void getCurrentAddress(Context context) {

        if (view == null) {
            view = getMvpView();
        }

        view.showLoading();
        model.getCurrentAddress(context);
    }

    @Override
    public void getCurrentAddressResult(final AMapLocation aMapLocation) {

        if (view == null) {
            view = getMvpView();
        }

        // The location is handed to the view after the same 1500 ms delay, without checking
        // whether the fix succeeded.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.getCurrentAddressResult(aMapLocation);
                view.hideLoading();
            }
        }, 1500);

    }

    @Override
    public void updateResult(Object obj, int type) {
        if (view == null) {
            view = getMvpView();
        }

        // For a bean, the uploaded file's URL is reported only with status 200, and the loading
        // indicator is hidden either way. An Integer result hides the indicator and reports the
        // upload failure through the profile-failure callback.
        if (!(obj instanceof Integer)) {
            UploadFileBean upload = (UploadFileBean) obj;
            switch (upload.getStatus()) {
                case 200:

                    String url = upload.getDatas().getUrl();
                    view.updateImgResult(url, type);
                    break;
                default:

                    break;
            }

            view.hideLoading();

        } else {
            view.hideLoading();
            view.uploadUserInfoFailure("上传失败");
        }

    }

    @Override
    public void onProgress(double totalSize, double currentSize, int progress, boolean done) {
        if (view == null) {
            view = getMvpView();
        }

        // Progress values are ignored; only the final done call hides the indicator, which
        // updateResult may also hide.
        if (done) {
            view.hideLoading();
        }
    }


    /**
     * @param headImgUrl  图像地址链接
     * @param nickName    昵称
     * @param sex         性别
     * @param type        类型
     * @param address     地址
     * @param labels      标签
     * @param profile     介紹
     * @param myprofile   简介
     * @param servescope  服務範圍
     * @param servetime   服务时间
     * @param servename   服务名称
     * @param mysupdem    我的需求
     * @param longitude   经度
     * @param latitude    纬度
     */
    @Override
    public void uploadUserInfo(String headImgUrl, String nickName, String sex, String type, String address,
                               String labels, String profile, String myprofile, String servescope, String servetime,
                               String servename, String mysupdem, String longitude, String latitude) {

        // All fourteen values go to the model as strings in this order, and the outcome arrives in
        // uploadUserInfoResult.
        model.uploadUserInfo(headImgUrl, nickName, sex, type, address, labels
                , profile, myprofile, servescope, servetime, servename, mysupdem, longitude, latitude);
    }

    @Override
    public void uploadUserInfoResult(Object obj) {
        if (view == null) {
            view = getMvpView();
        }

        // Codes 500 and 10001 become failure messages. Other Integer codes, and beans that fail
        // isSuccess, give no feedback.
        if (obj instanceof Integer) {
            switch ((int) obj) {
                case 500:
                    view.uploadUserInfoFailure("服务器错误");
                    break;

                case 10001:
                    view.uploadUserInfoFailure("资料修改失败");
                    break;

            }
        } else {
            BaseJavaBean bean = (BaseJavaBean) obj;
            if (bean.isSuccess()) {

                view.uploadUserInfoSuccess(bean.msg);
            }
        }

    }
}
