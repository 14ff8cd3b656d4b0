/*
 * Sets an account password on the server through SettingPassWordModel and reports the outcome to
 * the view. settingPassWord starts the request and shows loading. settingResult is called back by
 * the model and waits 1500 ms. It then turns an Integer error code into a message or, on success,
 * wipes the stored password from the local account tables.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.SettingPassWordContract;
import com.velderen.mvp.model.SettingPassWordModel;

import java.util.List;

public class SettingPassWordPresenter extends BasePresenter<SettingPassWordContract.ISettingView> implements SettingPassWordContract.ISettingPresenter,SettingPassWordContract.onGetData{
    private SettingPassWordContract.ISettingView view;
    private SettingPassWordModel model = new SettingPassWordModel();
    @Override
    public void settingPassWord(String passWord) {
        if(view == null){
            view = getMvpView();
        }
        model.setListener(this);
        model.settingPassWord(passWord);
        // Called after the request starts; because settingResult defers its work by 1500 ms, its
        // hideLoading still comes after this.
        view.showLoading();
    }

    @Override
    public <T> void settingResult(final T obj, final String pw) {
        if(view == null){
            view = getMvpView();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(obj instanceof Integer){
                    // Codes not listed here produce no message, but loading is still hidden below.
                    switch ((Integer)obj){
                        case 1001:
                            view.settingFail("需要登录");
                            break;
                        case 10003:
                            view.settingFail("修改密码失败");
                            break;
                        case 10004:
                            view.settingFail("密码长度小于6位");
                            break;
                        case 10006:
                            view.settingFail("你已设置过密码");
                            break;
                        case 10005:
                            view.settingFail("密码长度大于18位");
                            break;
                    }
                }else{
                    BaseJavaBean response = (BaseJavaBean) obj;
                    if(response.isSuccess()){
                        view.settingSuccess("密码设置成功");

                        //密码不保存在本机: 数据库中的密码清空
                        List<User> users = DbManagement.getInstance().queryAll(User.class);
                        // Rows are matched to the signed-in account by token, so only User rows
                        // sharing the current token lose their password.
                        CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
                        for (User user : users){
                            if(currentUserDb.getToken().equals(user.getToken())){
                                DbManagement.getInstance().update(User.class, "password", null, "id", "=", user.getId());
                            }
                        }
                        // Cleared after the loop, whether or not any User row matched.
                        DbManagement.getInstance().update(CurrentUserDb.class, "password", null);
                    }
                }
                // Reached for both error codes and success.
                view.hideLoading();
            }
        }, 1500);

    }
}
