/*
 * Reads and saves a single mode setting with location, keyword, address and distance. It reports
 * the stored setting, or a message for the save outcome, to the view.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.GetOrderModeBean;
import com.velderen.mvp.contract.OrderModeContract;
import com.velderen.mvp.model.OrderMModel;

public class OrderModePresenter extends BasePresenter<OrderModeContract.IOrderModeView>
        implements OrderModeContract.IOrderModePresenter,OrderModeContract.onGetData {
    private OrderModeContract.IOrderModeView view;
    private OrderMModel model;

    public OrderModePresenter() {
        this.model = new OrderMModel();
    }

    @Override
    public void getSingleMode() {
        // Both requests register this presenter before calling the model, so either one may be
        // issued first.
        model.setCallBack(this);
        model.getSingleMode();
    }

    @Override
    public void getSingleModeResult(Object object) {
        if(view==null) view = getMvpView();
        if(!(object instanceof Integer)){
           // Only a GetOrderModeBean with status 200 reaches the view; any other reply type is
           // ignored.
           if(object instanceof GetOrderModeBean){
               GetOrderModeBean bean = (GetOrderModeBean) object;
               if(bean.getStatus()==200){
                   view.getSingleModeResult(bean);
               }
           }
        }
    }

    @Override
    public void setSingleMode(String radioContent, String longitude, String latitude, String keyword,String address, String distance) {
        model.setCallBack(this);
        model.setSingleMode(radioContent, longitude, latitude, keyword,address, distance);
    }

    @Override
    public void setSingleModeResult(Object object) {
        if(view == null) view = getMvpView();
        // Error codes 500, 10001 and 10002 each map to a fixed message; other codes give no view
        // call.
        if(object instanceof Integer){
            switch ((Integer) object){
                case 500:
                    view.setSingleModeResult("服务器错误,请重试");
                    break;
                case 10001:
                    view.setSingleModeResult("只有会员才能开通反补关键词");
                    break;
                case 10002:
                    view.setSingleModeResult("您的个人资料未设置关键词,请先设置后再开启反补关键词");
                    break;
            }
        }else {
            BaseJavaBean bean = (BaseJavaBean) object;
            // On success the server's own message is shown: a bean with isSuccess true passes
            // bean.msg to the view unchanged.
            if(bean.isSuccess()){
                view.setSingleModeResult(bean.msg);
            }
        }
    }
}
