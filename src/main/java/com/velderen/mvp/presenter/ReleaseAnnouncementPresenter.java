/*
 * Uploads a file and publishes or edits a posted demand. updateFile shows loading and registers
 * this object as both the result callback and the progress callback, and the upload reply yields a
 * URL for the view. releaseSupdemResult reports the new demand id or maps error codes to failure
 * messages. modifySupdemResult reports a message for each edit outcome.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.ReleaseDemandBean;
import com.velderen.bean.UploadFileBean;
import com.velderen.callback.ReqProgressCallBack;
import com.velderen.mvp.contract.ReleaseAnnouncementContract;
import com.velderen.mvp.model.ReleaseAnnouncementModel;

import java.io.File;

public class ReleaseAnnouncementPresenter
        extends BasePresenter<ReleaseAnnouncementContract.IReleaseAnnouncement>
        implements ReleaseAnnouncementContract.IReleaseAnnounPresenter
        ,ReleaseAnnouncementContract.onGetData,ReqProgressCallBack {
    private ReleaseAnnouncementContract.IReleaseAnnouncement view;
    private ReleaseAnnouncementModel model;

    public ReleaseAnnouncementPresenter() {
        this.model = new ReleaseAnnouncementModel();
    }

    @Override
    public void updateFile(File file) {
        if(view==null)view = getMvpView();
        model.setCallBack(this,this);
        model.updateFile(file);
        // Loading is shown after the upload starts; updateFileResult hides it on every path.
        view.showLoading();
    }

    @Override
    public void updateFileResult(Object object) {
        if(view==null)view = getMvpView();
        if(object instanceof Integer){
            view.hideLoading();
        }else {
            // A bean with status 200 hands its URL to the view; any other status only hides
            // loading.
            UploadFileBean bean = (UploadFileBean) object;
            if(bean.getStatus()==200){
                String url = bean.getDatas().getUrl();
                view.updateFileSuccess(url);
            }
            view.hideLoading();
        }
    }

    @Override
    public void onProgress(double totalSize, double currentSize, int progress, boolean done) {
    }

    @Override
    public void releaseSupdem(String title, String types, String mode, String starttime,
                              String address, String lon, String lat, String requirement,
                              String discount, String useratetype, String feemutual, String picture,
                              String spreadtimes,String userlimit) {
        // The view must be resolved first because showLoading is called on it straight away.
        if(view==null)view = getMvpView();
        //开始发布
        view.showLoading();
        model.setCallBack(this,this);
        model.releaseSupdem(title,types,mode,starttime,address,lon,lat,requirement,discount,
                useratetype,feemutual,picture,spreadtimes,userlimit);
    }

    @Override
    public void modifySupdem(String issueid, String title, String types, String mode, String starttime, String address, String lon, String lat, String requirement, String discount, String useratetype, String feemutual, String picture, String spreadtimes, String userlimit) {

        // Unlike releaseSupdem, this shows no loading and does not resolve the view;
        // modifySupdemResult resolves it when the reply arrives.
        model.setCallBack(this, this);
        model.modifySupdem(issueid,title,types,mode,starttime,address,lon,lat,requirement,discount,
                useratetype,feemutual,picture,spreadtimes, userlimit);
    }

    @Override
    public void releaseSupdemResult(Object object) {
        if(view==null)view = getMvpView();
        // Codes 10001, 10002, 10003 and 10008 each give a failure message, for example 10002
        // reports the one-per-minute limit; other codes only hide loading.
        if(object instanceof Integer){
            view.hideLoading();
            switch ((Integer) object){
                case 10001:
                    view.releaseSupdemFailure("发布失败,请修改重试");
                    break;
                case 10002:
                    view.releaseSupdemFailure("一分钟只能发一次");
                    break;
                case 10003:
                    view.releaseSupdemFailure("发布时间不能小于2小时");
                    break;
                case 10008:
                    view.releaseSupdemFailure("请通过实名认证后,再发布需求");
                    break;
            }
        }else {
            ReleaseDemandBean releaseDemandBean = (ReleaseDemandBean) object;
            // Status 200 passes the new demand id from getDatas().getSupdemid() to the view;
            // loading is hidden after either branch.
            if(releaseDemandBean.getStatus()== 200){
                //发布成功,返回
                    String supdemid = releaseDemandBean.getDatas().getSupdemid();
                    view.releaseSupdemSuccess(supdemid);
            }
        }
        view.hideLoading();
    }

    @Override
    public void modifySupdemResult(Object object) {
        if(view==null)view = getMvpView();
        // Codes 500 and 10001 to 10004 map to fixed messages; other codes give no view call.
        if(object instanceof Integer){
            switch ((Integer) object){
                case 500:
                    view.modifySupdemResult("服务器错误,请重试");
                    break;
                case 10001:
                    view.modifySupdemResult("此条需求不存在");
                    break;
                case 10002:
                    view.modifySupdemResult("你已修改过此需求");
                    break;
                case 10003:
                    view.modifySupdemResult("此需求已失效,无法编辑 请重新发布");
                    break;
                case 10004:
                    view.modifySupdemResult("无法修改非自己发布的需求");
                    break;
            }
        }else {
            BaseJavaBean bean = (BaseJavaBean) object;
            // On success the server's msg is shown, so failures and success both reach the view
            // through modifySupdemResult.
            if(bean.isSuccess()){
                view.modifySupdemResult(bean.msg);
            }
        }
    }
}
