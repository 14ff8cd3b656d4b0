/*
 * Reads the user's current deposit, pays a security deposit and then confirms payment.
 * paySecurityDeposit shows loading and passes the type to the model, and paySecurityDepositResult
 * receives that type back with the reply to choose the parser. Type "1" gives a signed order
 * string, type "2" gives payment parameters gathered into the shared map, and any other type does
 * nothing but hide loading. checkIsPayResult turns error codes or a success bean into a message.
 */
package com.velderen.mvp.presenter;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.AlipayBean;
import com.velderen.bean.GetMyBond;
import com.velderen.bean.WeChatPayBean;
import com.velderen.mvp.contract.PaySecurityContract;
import com.velderen.mvp.model.PaySecurityModel;

import java.util.HashMap;
import java.util.Map;

public class PaySecurityPresenter extends BasePresenter<PaySecurityContract.IPaySecurityView>
        implements PaySecurityContract.IPaySecurityPresenter,PaySecurityContract.onGetData {
    private PaySecurityContract.IPaySecurityView view;
    private PaySecurityModel model;

    /**
     * Shared by every payment reply; each successful type "2" reply overwrites the same six keys
     * before the map goes to the view.
     */
    private Map<String,String> map;

    public PaySecurityPresenter() {
        model = new PaySecurityModel();
        map = new HashMap<>();
    }

    @Override
    public void getMyBond() {
        if(view==null)view = getMvpView();
        view.showLoading();
        model.setCallBack(this);
        model.getMyBond();
    }

    @Override
    public void getMyBondResult(Object object) {
        if(view==null)view = getMvpView();
        // Only a bean with status 200 passes its deposit to the view; loading is hidden in every
        // case, including error codes.
        if(!(object instanceof Integer)){
            GetMyBond bean = (GetMyBond) object;
            if(bean.getStatus()==200){
                view.getMyBondResult(bean.getDatas().getDeposit());
                 }
        }
        view.hideLoading();
    }

    @Override
    public void paySecurityDeposit(String type, String deposit) {
        if(view==null)view = getMvpView();
        view.showLoading();
        model.setCallBack(this);
        model.paySecurityDeposit(type,deposit);
    }

    @Override
    public void paySecurityDepositResult(Object object, String type) {
        if(view==null)view = getMvpView();
        if(!(object instanceof Integer)){
            if(type.equals("1")) {
                AlipayBean bean = (AlipayBean) object;
                if(bean.getStatus()==200){
                    String res = bean.getDatas().getRes();
                    view.alipay(res);
                }
            }else if(type.equals("2")){
                WeChatPayBean bean = (WeChatPayBean) object;
                if(bean.getStatus()==200){
                    String outTradeNo = bean.getDatas().getOutTradeNo();
                    map.put("partnerId",bean.getDatas().getRes().getPartnerid());
                    map.put("prepayId",bean.getDatas().getRes().getPrepayid());
                    map.put("packageValue",bean.getDatas().getRes().getPackageX());
                    map.put("nonceStr",bean.getDatas().getRes().getNoncestr());
                    // String concatenation stores the numeric timestamp as its decimal text.
                    map.put("timeStamp",""+bean.getDatas().getRes().getTimestamp());
                    map.put("sign",bean.getDatas().getRes().getSign());
                    view.wechatPay(map,outTradeNo);
                }
            }
        }
        view.hideLoading();
    }

    @Override
    public void checkIsPay(String order) {
        // checkIsPay resolves no view. The result resolves the view itself when none is cached
        // yet.
        model.setCallBack(this);
        model.checkIsPay(order);
    }

    @Override
    public void checkIsPayResult(Object object) {
        if(view==null)view = getMvpView();
        // Codes 10002, 10003 and 10004 each map to a fixed message, the last stating the rule that
        // a deposit must exceed 200 and be a multiple of 100; other codes give no view call.
        if(object instanceof Integer){
            switch ((Integer) object){
                case 10002:
                    view.checkIsPayResult("订单产生失败");
                    break;
                case 10003:
                    view.checkIsPayResult("支付类型不对");
                    break;
                case 10004:
                    view.checkIsPayResult("缴纳保证金需大于200元并且是100的倍数");
                    break;
            }
        }else {
            BaseJavaBean baseJavaBean = (BaseJavaBean) object;
            // A successful bean always yields the same fixed success message rather than the
            // server's msg.
            if(baseJavaBean.isSuccess()){
                view.checkIsPayResult("支付成功");
            }
        }
    }
}
