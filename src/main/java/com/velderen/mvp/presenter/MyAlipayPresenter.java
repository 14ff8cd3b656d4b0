/*
 * Submits an account binding through the model. It turns the model's reply into a success message
 * or one of three fixed failure messages on the view, with a loading indicator shown in between.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.mvp.contract.MyAlipayContract;
import com.velderen.mvp.model.MyAlipayModel;

public class MyAlipayPresenter extends BasePresenter<MyAlipayContract.IMyAlipayView>
        implements MyAlipayContract.IMyAlipayPresenter,MyAlipayContract.onGetData {
    private MyAlipayContract.IMyAlipayView view;
    private MyAlipayModel model;

    public MyAlipayPresenter() {
        this.model = new MyAlipayModel();
    }

    @Override
    public void aliPayBing(String account, String real_name) {
        if(view==null)view = getMvpView();
        view.showLoading();
        model.setCallBack(this);
        model.aliPayBing(account,real_name);
    }

    @Override
    public void aliPayBingResult(final Object object) {
        // The reply is handled 1500 ms later on mHandler, and loading is hidden only after that
        // delay whatever the outcome, so the indicator stays up at least that long.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An Integer is an error code: 500, 10001 and 10002 map to messages, and any other
                // code only hides the loading indicator.
                if(object instanceof Integer){
                    switch ((Integer) object){
                        case 500:
                            view.aliPayBingFailure("服务器错误,请重新填写");
                            break;
                        case 10001:
                            view.aliPayBingFailure("获取微信信息失败");
                            break;
                        case 10002:
                            view.aliPayBingFailure("上次提现正在处理中,请等待处理后再次绑定");
                            break;
                    }
                }else {
                    BaseJavaBean bean = (BaseJavaBean) object;
                    if(bean.isSuccess()){
                        view.aliPayBingSuccess(bean.msg);
                    }
                }
                view.hideLoading();
            }
        },1500);
    }
}
