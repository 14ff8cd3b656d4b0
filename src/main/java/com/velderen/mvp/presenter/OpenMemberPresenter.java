/*
 * Checks a user's membership state, opens a membership by payment and then checks whether the
 * order was paid. openMember hands the model a payment type. openMemberResult uses the id returned
 * with the reply to choose how to read it: id "1" yields a signed order string, and any other id
 * yields payment parameters collected into the shared map. checkIsPayResult reports a fixed
 * message for each handled status.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlipayBean;
import com.velderen.bean.OpenMemberBean;
import com.velderen.bean.WeChatPayBean;
import com.velderen.mvp.contract.OpenMemberContract;
import com.velderen.mvp.model.OpenMemberModel;

import java.util.HashMap;
import java.util.Map;

public class OpenMemberPresenter extends BasePresenter<OpenMemberContract.IOpenMemberView>
        implements OpenMemberContract.IOpenMemberPresenter, OpenMemberContract.onGetData {
    private OpenMemberContract.IOpenMemberView view;
    private OpenMemberModel model;

    /**
     * Reused across payments; each successful non-"1" reply overwrites the same six keys before
     * the map is handed to the view.
     */
    private Map<String,String> map;

    public OpenMemberPresenter() {
        model = new OpenMemberModel();
        map = new HashMap<>();
    }

    @Override
    public void checkMemberState(String user_id) {
        if(view==null)view = getMvpView();
        model.setCallBack(this);
        model.checkMemberState(user_id);
        // Loading is shown after the request is issued; checkResult hides it 1500 ms after the
        // reply arrives.
        view.showLoading();
    }

    @Override
    public void checkResult(final Object object) {
        if(view==null) view = getMvpView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An error code only hides loading; a bean reaches the view only with status 200,
                // and loading is hidden in every case.
                if(object instanceof Integer){
                    view.hideLoading();
                }else {
                    OpenMemberBean bean = (OpenMemberBean) object;
                        switch (bean.getStatus()){
                            case 200:
                                view.checkResult(bean);
                                break;
                        }
                    }
                view.hideLoading();
                }
        },1500);
    }

    @Override
    public void openMember(String userId, String paymenttype, String priceid) {
        if(view==null)view = getMvpView();
        view.showLoading();
        model.setCallBack(this);
        model.openMember(userId,paymenttype,priceid);
    }

    @Override
    public void openMemberResult(final Object object, String id) {
        if(view==null)view = getMvpView();
        if(!(object instanceof Integer)){
            // For example, id "1" with status 200 passes getDatas().getRes() to view.alipay, while
            // other statuses fall through to hideLoading.
            if(id.equals("1")){
                AlipayBean bean = (AlipayBean) object;
                switch (bean.getStatus()){
                    case 200:
                        String res = bean.getDatas().getRes();
                        view.alipay(res);
                        break;
                }
            }else {
                WeChatPayBean bean = (WeChatPayBean) object;
                switch (bean.getStatus()){
                    case 200:
                        String outTradeNo = bean.getDatas().getOutTradeNo();
                        map.put("partnerId",bean.getDatas().getRes().getPartnerid());
                        map.put("prepayId",bean.getDatas().getRes().getPrepayid());
                        map.put("packageValue",bean.getDatas().getRes().getPackageX());
                        map.put("nonceStr",bean.getDatas().getRes().getNoncestr());
                        // String concatenation stores the numeric timestamp as its decimal text.
                        map.put("timeStamp",""+bean.getDatas().getRes().getTimestamp());
                        map.put("sign",bean.getDatas().getRes().getSign());
                        view.wechatPay(map,outTradeNo);
                        break;
                }
            }
        }
        view.hideLoading();
    }

    @Override
    public void checkIsPay(String token, String ordersn) {
        model.setCallBack(this);
        model.checkIsPay(token,ordersn);
    }

    @Override
    public void checkIsPayResult(Object object) {
        if(view==null) view = getMvpView();
        // Error codes end here without a view call; statuses 200 and 10001 each map to a fixed
        // message, and other statuses produce nothing.
        if(object instanceof Integer) return;
        BaseJavaBean bean = (BaseJavaBean) object;
        switch (bean.status){
            case 200:
                view.checkIsPayResult("支付成功");
                break;
            case 10001:
                view.checkIsPayResult("订单号不存在");
                break;
        }
    }
}
