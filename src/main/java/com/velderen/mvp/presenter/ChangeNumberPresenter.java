/*
 * Changes the account's bound phone number in two steps: it requests verification codes for the
 * old and new numbers, then submits both codes with the new number. Requests go to a
 * ChangeNumberModel, which calls back into the onGetData methods here. Both result handlers wait
 * 2000 ms on a one-shot java.util.Timer. They then pass the view work to the inherited mHandler,
 * because TimerTask.run executes on the Timer's own thread. After a successful change, the locally
 * stored user record gets the new number and is marked as logged out.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.mvp.contract.ChangePhoneNumberContract;
import com.velderen.mvp.model.ChangeNumberModel;

import java.util.Timer;
import java.util.TimerTask;

public class ChangeNumberPresenter extends BasePresenter<ChangePhoneNumberContract.IChangeNumberView>
        implements ChangePhoneNumberContract.IChangeNumberPresenter, ChangePhoneNumberContract.onGetData {

    ChangePhoneNumberContract.IChangeNumberView view;
    ChangeNumberModel model = new ChangeNumberModel();

    @Override
    public void requestVerCode(String type, String phone) {
        // A null phone does nothing: no loading indicator is shown and no request is made.
        if (phone != null) {
            if (view == null) {
                view = getMvpView();
            }
            view.showLoading();
            model.setCallBack(this);
            // A type of "token" requests a code for the old number; any other value requests one
            // for the new number.
            if (type.equals("token")) {
                model.requestOldPhoneVerCode(phone);
            } else {
                model.requestNewPhoneVerCode(phone);
            }
        }
    }

    @Override
    public void verCodeRequsetResult(Object result) {
        if (view == null) {
            view = getMvpView();
        }
        // The Timer is kept in a local final so the task can cancel it once it fires, which ends
        // the Timer's thread. It is also stored in the inherited timer field.
        final Timer requestTimer = new Timer();
        timer = requestTimer;
        final BaseJavaBean response = (BaseJavaBean) result;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestTimer.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            view.verCodeRequsetResult("验证码获取成功");
                        } else if (response.status == 10001) {
                            view.verCodeRequsetResult("验证码获取失败");
                        }
                        view.hideLoading();
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void changeMobile(String token, String newNumber, String oldCode, String newCode) {
        // Registers the callback itself, so this call does not depend on requestVerCode having run
        // first.
        model.setCallBack(this);
        model.changeMobile(token, newNumber, oldCode, newCode);
    }

    @Override
    public void changeMobileResult(final Object result, final String newNumber) {
        if (view == null) {
            view = getMvpView();
        }
        // Loading is shown when the result arrives, not when changeMobile is called, and stays up
        // for the 2000 ms delay.
        view.showLoading();
        final Timer changeTimer = new Timer();
        timer = changeTimer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                changeTimer.cancel();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof Integer) {
                            // Integer codes 10001 to 10005 each map to a message. Any other code
                            // only hides the loading indicator.
                            switch ((Integer) result) {
                                case 10001:
                                    view.changeMobileResult("旧手机号验证码错误");
                                    break;
                                case 10002:
                                    view.changeMobileResult("该手机号已被绑定");
                                    break;
                                case 10003:
                                    view.changeMobileResult("新手机号验证码错误");
                                    break;
                                case 10004:
                                    view.changeMobileResult("修改失败");
                                    break;
                                case 10005:
                                    view.changeMobileResult("验证码不能为空");
                                    break;
                                }
                            } else {
                                BaseJavaBean response = (BaseJavaBean) result;
                                // Only status 200 counts as success here; any other bean status
                                // shows nothing.
                                switch (response.status) {
                                    case 200:
                                        view.changeMobileResult("手机号更换成功");
                                        // The User row is found through the userid of the
                                        // current-user record. Its bound number is then set to
                                        // newNumber and isLogin to false, so the stored user is
                                        // marked as logged out.
                                        String userid = DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
                                        DbManagement.getInstance().update(User.class,
                                                "bindingNumber", newNumber, "userid", "=", userid);
                                        DbManagement.getInstance().update(User.class,
                                                "isLogin", false, "userid", "=", userid);
                                        break;
                                }
                            }
                        view.hideLoading();

                    }
                });
            }
        }, 2000);
    }
}
