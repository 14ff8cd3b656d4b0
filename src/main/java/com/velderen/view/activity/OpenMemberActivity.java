/*
 * Shows the VIP price and runs the purchase flow. initView asks the presenter for the member
 * state. checkResult fills in the price. The buy button opens a payment popup whose choice calls
 * openMember. The presenter answers through wechatPay or alipay, which keep the order reference in
 * orderInfo and start payment through PayUtils. PayListener then calls onPaySuccess, which asks
 * the server to confirm the order, and checkIsPayResult marks the user as VIP locally. The
 * activity registers with PayListener in initView and unregisters in onDestroy, so payment
 * callbacks reach it only while it exists.
 */
package com.velderen.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.bean.OpenMemberBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.mvp.contract.OpenMemberContract;
import com.velderen.mvp.presenter.OpenMemberPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.pay.PayListener;
import com.velderen.pay.PayResultListener;
import com.velderen.pay.PayUtils;
import com.velderen.utils.AnimUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.PayPopupWindow;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 开通会员Activity
 */
@ContentView(R.layout.activity_open_member)
public class OpenMemberActivity extends BaseMvpActivity<OpenMemberPresenter, OpenMemberContract.IOpenMemberView> implements OpenMemberContract.IOpenMemberView, PayResultListener {
    @ViewInject(R.id.open_member_layout)
    RelativeLayout open_member_layout;
    @ViewInject(R.id.open_member_acti_layout)
    RelativeLayout open_member_acti_layout;
    @ViewInject(R.id.open_member_acti)
    TextView open_member_acti;
    @ViewInject(R.id.open_member_acti_price)
    TextView open_member_acti_price;
    @ViewInject(R.id.open_member_original)
    TextView open_member_original;
    @ViewInject(R.id.open_member_buy)
    Button open_member_buy;
    @ViewInject(R.id.open_member_feedback)
    TextView open_member_feedback;
    /**
     * Built in initView; showLoading and hideLoading use it, so they depend on initView having run
     * first.
     */
    LoadingDialog loadingDialog;
    /**
     * Keeps "0" when no bundle is passed; a bundle without an "id" key makes it null, because
     * Bundle.getString returns null for a missing key.
     */
    private String id = "0";
    /**
     * Null until checkResult has run, and it is handed to the payment popup as shown.
     */
    private String price;
    /**
     * Starts as "1" and is replaced by the price_id of the first price entry; it is the price sent
     * with openMember.
     */
    private String price_id = "1";
    /**
     * Holds the WeChat order number or the Alipay order string, whichever was issued last; while
     * it is null, a reported payment success is ignored.
     */
    private String orderInfo;

    /**
     * 创建presenter
     *
     * @return
     */
    @Override
    protected OpenMemberPresenter CreatePresenter() {
        return new OpenMemberPresenter();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this).buildLoadingDialog();
        open_member_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        open_member_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
        // The member-state request goes out before the bundle is read; its answer comes back
        // through checkResult.
        mPresenter.checkMemberState(querInfoTable().getToken());
        Bundle bundle = getBundle();
        if (bundle != null) {
            id = bundle.getString("id");
        }
        // The label comes from the locally stored isVip flag and is also passed to the popup's
        // build call.
        if (querInfoTable().getIsVip()) {
            open_member_buy.setText("会员续费");
        } else {
            open_member_buy.setText("开通会员");
        }
        //添加监听
        PayListener.getInstance().addListener(this);
        setOnClikListener(open_member_layout, open_member_buy, open_member_feedback);
    }

    /**
     * 检测会员状况后的回调
     */
    @Override
    public void checkResult(OpenMemberBean bean) {
        // Only the first vip_price entry is read. With is_activity "1", the activity price is
        // shown and the activity row shows its name. Otherwise newprice is used and the row is
        // hidden. Either way getPrice fills the struck-through field.
        if (bean.getDatas().getVip_price().get(0).getIs_activity().equals("1")) {
            price = bean.getDatas().getVip_price().get(0).getActivityprice();
            open_member_acti_layout.setVisibility(View.VISIBLE);
            open_member_acti.setText(bean.getDatas().getVip_price().get(0).getActivityname());
        } else {
            price = bean.getDatas().getVip_price().get(0).getNewprice();
            open_member_acti_layout.setVisibility(View.GONE);
        }
        price_id = bean.getDatas().getVip_price().get(0).getPrice_id();
        open_member_acti_price.setText(price);
        open_member_original.setText(bean.getDatas().getVip_price().get(0).getPrice());
    }

    /**
     * 控件点击
     *
     * @param id
     */
    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.open_member_layout:
                // Marks the option as chosen and scales it from 1 to 1.1.
                open_member_layout.setBackgroundResource(R.drawable.openmember_pressed);
                AnimUtils.startScaleTo(open_member_layout, 1f, 1.1f);
                break;
            case R.id.open_member_buy:
                //弹出选择支付方式ViewPopupWindow
                PayPopupWindow payPopupWindow = new PayPopupWindow(this, price) {
                    @Override
                    public void alipayPay() {
                        // Alipay sends pay type "1" to the presenter and WeChat sends "2", both
                        // with the current price_id.
                        mPresenter.openMember(querInfoTable().getToken(), "1", price_id);
                    }

                    @Override
                    public void weChatPay() {
                        mPresenter.openMember(querInfoTable().getToken(), "2", price_id);
                    }
                }.build(open_member_buy.getText().toString());
                payPopupWindow.showPopupWindow();
                break;
            case R.id.open_member_feedback://意见反馈
                $startActivity(FeedbackActivity.class);
                break;
        }
    }

    /**
     * 微信支付订单信息
     *
     * @param stringStringMap
     * @param orderNo
     */
    @Override
    public void wechatPay(Map<String, String> stringStringMap, String orderNo) {
        // Only the order number is kept for the later check; PayUtils gets channel 1 and the
        // parameter map.
        orderInfo = orderNo;
        PayUtils.getInstance(OpenMemberActivity.this).pay(1, stringStringMap);
    }

    /**
     * 支付宝支付订单信息
     *
     * @param orderInfo
     */
    @Override
    public void alipay(String orderInfo) {
        // The same Alipay order string serves as the check key and as the payload for PayUtils
        // channel 2.
        this.orderInfo = orderInfo;
        PayUtils.getInstance(OpenMemberActivity.this).pay(2, orderInfo);
    }

    /**
     * 查询是否支付成功
     *
     * @param result
     */
    @Override
    public void checkIsPayResult(String result) {
        // Success is decided by the server text containing 成功. Setting isVip locally makes the
        // next visit show the renewal label.
        if (result.contains("成功")) {
            ToastUtils.success(result);
            mDbManagement.update(CurrentUserDb.class, "isVip", true);
            finish();
        } else {
            ToastUtils.error(result);
        }
    }

    /**
     * 支付成功
     */
    @Override
    public void onPaySuccess() {
        // A reported success only triggers a server check; the local VIP flag changes only in
        // checkIsPayResult.
        if (orderInfo != null) {
            mPresenter.checkIsPay(querInfoTable().getToken(), orderInfo);
        }
    }

    /**
     * 支付失败
     */
    @Override
    public void onPayError() {
        ToastUtils.error("支付错误");
    }

    /**
     * 用户取消支付
     */
    @Override
    public void onPayCancel() {
        ToastUtils.warning("取消支付");
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    /**
     * 创建顶部标题
     */
    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                })
                .setMiddleTitleText("开通都可信VIP")
                .build();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener call in initView and runs before super.onDestroy.
        PayListener.getInstance().removeListener(this);
        super.onDestroy();
    }
}
