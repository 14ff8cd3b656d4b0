/*
 * Backs the settings screen: logout, reading the user's settings, and toggling sound and
 * vibration, each forwarded to SettingModel. Results come back through the matching Result
 * methods; an Integer result is an error code, anything else is a response bean. Logout and
 * settings reads show loading and deliver results after a 1500 ms delay. The sound and vibration
 * results are handled at once without touching the loading state.
 */
package com.velderen.mvp.presenter;

import android.content.Intent;

import com.velderen.app.BaseApplication;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetUerSetBean;
import com.velderen.mvp.contract.SettingContract;
import com.velderen.mvp.model.SettingModel;

public class SettingPresenter extends BasePresenter<SettingContract.ISettingView> implements SettingContract.ISettingPresenter,SettingContract.onGetData{

    private SettingContract.ISettingView view;
    private SettingModel model = new SettingModel();
    @Override
    public void outLogin(final String token) {
        if(view == null){
            view = getMvpView();
        }
        view.showLoading();
        model.setListener(this);
        model.outLogin(token);
    }

    @Override
    public void userSetSound(String sound) {
        // Unlike outLogin and getUserSet, this and userSetVib neither fetch the view nor register
        // the listener.
        model.userSetSound(sound);
    }

    @Override
    public void userSetVib(String shock) {
        model.userSetVib(shock);
    }

    @Override
    public void getUserSet() {
        if(view == null){
            view = getMvpView();
        }
        view.showLoading();
        model.setListener(this);
        model.getUserSet();
    }

    @Override
    public void outLoginResult(final Object obj) {
        if(view == null){
            view = getMvpView();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(obj instanceof Integer){
                    // Only 10001 (logout failed) and 1004 (account restricted from login by an
                    // administrator) produce a message; other codes just hide loading.
                    switch ((int)obj){
                        case 10001:
                            view.outLoginResult("退出失败");
                            break;
                        case 1004:
                            view.outLoginResult("账户被管理员限制登录");
                            break;
                    }
                }else{
                    BaseJavaBean response = (BaseJavaBean) obj;
                    if(response.isSuccess()){
                        //发送登录失效广播
                        Intent intent = new Intent();
                        // A successful logout is announced app-wide with this broadcast action
                        // through the application context before the view is told.
                        intent.setAction("com.broadcast.LoginExpired");
                        BaseApplication.getInstance().sendBroadcast(intent);

                        view.outLoginResult("退出成功");
                    }
                }
                view.hideLoading();
            }
        }, 1500);
    }

    @Override
    public void userSetSoundResult(final Object obj) {
            // Error codes are ignored; only a successful bean's msg reaches the view.
            if(obj instanceof Integer){

            }else{
                BaseJavaBean response = (BaseJavaBean) obj;
                if(response.isSuccess()){
                    view.userSetSoundSuccess(response.msg);
                }
            }
    }

    @Override
    public void userSetVibResult(final Object obj) {
            // Same handling as the sound result.
            if(obj instanceof Integer){

            }else{
                BaseJavaBean response = (BaseJavaBean) obj;
                if(response.isSuccess()){
                    view.userSetVibSuccess(response.msg);
                }
            }
    }

    @Override
    public void getUserSetResult(final Object obj) {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(obj instanceof Integer){

                }else{
                    GetUerSetBean response = (GetUerSetBean) obj;
                    // Only status 200 reaches the view; loading is hidden either way after the
                    // delay.
                    if(response.getStatus() == 200){
                        view.getUserSetSuccess(response);
                    }
                }
                view.hideLoading();
            }
        }, 1500);
    }
}
