/*
 * Sells a count package. On opening it asks the presenter for the package data, fills the
 * remaining-count, unit-price, quantity and struck-through original-price views from the first
 * data entry, and keeps that entry's id and price. Buying opens a payment popup whose choice asks
 * the presenter to place an order, and the presenter's wechatPay or alipay callback then starts
 * the payment through PayUtils. The result comes back through the PayResultListener methods, which
 * are registered in initView and removed in onDestroy. A reported success is checked with the
 * presenter before the screen moves on and finishes.
 */
package com.velderen.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.BuyFrequencyBean;
import com.velderen.mvp.contract.BuyFrequencyContract;
import com.velderen.mvp.presenter.BuyFrequencyPresenter;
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
 * Description:购买次数包
 */
@ContentView(R.layout.activity_buy_frequency)
public class BuyFrequencyActivity extends BaseMvpActivity<BuyFrequencyPresenter, BuyFrequencyContract.IBuyFrequencyView> implements BuyFrequencyContract.IBuyFrequencyView , PayResultListener {

    @ViewInject(R.id.frequency_package_layout)
    RelativeLayout frequency_package_layout;//次数包条目布局

    @ViewInject(R.id.frequency_package_count)
    TextView frequency_package_count;//免费计费次数包剩余次数

    @ViewInject(R.id.frequency_package_frequency)
    TextView frequency_package_frequency;//次数包内计费次数

    @ViewInject(R.id.frequency_package_unitprice)
    TextView frequency_package_unitprice;//次数包单价

    @ViewInject(R.id.frequency_package_original)
    TextView frequency_package_original;//次数包原价

    @ViewInject(R.id.open_frequency_feedback)
    TextView open_frequency_feedback;//意见反馈

    @ViewInject(R.id.open_frequency_package)
    Button open_frequency_package;//开通次数包按钮

    LoadingDialog loadingDialog;


    /**
     * Saved when an order is placed so that onPaySuccess can ask the presenter to confirm that
     * order; it stays null until then.
     */
    private String orderInfo;
    /**
     * price and fbId stay empty until checkBuyFrequencySuccess fills them, so the popup shows and
     * sends whatever they hold at click time.
     */
    private String price="";
    private String fbId="";
    /**
     * Read from the launching bundle and used only in isPaySuccess. Bundle.getInt gives 0 when the
     * key is absent.
     */
    private int type=0;


    @Override
    protected BuyFrequencyPresenter CreatePresenter() {
        return new BuyFrequencyPresenter();
    }

    @Override
    protected void initView() {
        Bundle bundle = getBundle();
        if (bundle!=null){
            type = bundle.getInt("type");
        }

        loadingDialog = new LoadingDialog(this).buildLoadingDialog();
        frequency_package_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        frequency_package_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mPresenter.checkBuyFrequency();
        PayListener.getInstance().addListener(this);


        setOnClikListener(frequency_package_layout, open_frequency_package, open_frequency_feedback);
    }

    @Override
    public void checkBuyFrequencySuccess(BuyFrequencyBean bean) {

        String counts = bean.getSurplusnum();
        // Only the first entry of the data list is read, here and in every later line of this
        // method.
        fbId = bean.getDatas().get(0).getFbid();

        // An empty or zero count shows the used-up text instead of a number.
        if (counts.equals("0") || counts.equals("")) {
            frequency_package_count.setText("用光啦");
        }else {
            frequency_package_count.setText(counts);
        }

        // When the activity flag is "1" the activity price is used, otherwise the new price. For
        // example, a flag of "1" with an activity price of 9.9 shows 9.9 and later passes 9.9 to
        // the payment popup.
        if (bean.getDatas().get(0).getIs_activity().equals("1")) {
            price = bean.getDatas().get(0).getActivityprice();
        }else {
            price = bean.getDatas().get(0).getNewprice();
        }

        frequency_package_unitprice.setText(price);

        frequency_package_frequency.setText(bean.getDatas().get(0).getNum());

        frequency_package_original.setText(bean.getDatas().get(0).getPrice());
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.frequency_package_layout:
                frequency_package_layout.setBackgroundResource(R.drawable.openmember_pressed);
                AnimUtils.startScaleTo(frequency_package_layout, 1, 1.1f);

                break;

            case R.id.open_frequency_feedback:
                $startActivity(FeedbackActivity.class);
                break;

            case R.id.open_frequency_package:
                new PayPopupWindow(this, price) {
                    @Override
                    public void alipayPay() {
                        // The first argument picks the channel: 1 here and 2 for WeChat below. The
                        // second and third arguments are fixed as 5 and empty, and fbId comes from
                        // the first data entry.
                        mPresenter.buyFrequencyBao("1","5","",fbId);
                    }

                    @Override
                    public void weChatPay() {

                        mPresenter.buyFrequencyBao("2","5","",fbId);
                    }
                }.build(open_frequency_package.getText().toString()).showPopupWindow();

                break;
        }
    }


    @Override
    public void wechatPay(Map<String, String> map, String orderInfo) {
        this.orderInfo = orderInfo;
        // PayUtils uses its own codes, 1 for WeChat with the parameter map and 2 for Alipay with
        // the order string, which differ from the 1 and 2 the popup sends to the presenter.
        PayUtils.getInstance(this).pay(1, map);
    }

    @Override
    public void alipay(String orderInfo) {
        this.orderInfo = orderInfo;
        PayUtils.getInstance(this).pay(2, orderInfo);
    }



    @Override
    public void isPaySuccess(String msg) {

        // Type 1 opens announcement details and type 2 opens the other-people inquiry, both with
        // id "1". Any other type, including the default 0, only finishes.
        if (type==1){
            $startActivity(AnnouncementDetailsActivity.class,"id","1");
        }else if(type==2){
            $startActivity(InquireOtherPeopleActivity.class,"id","1");
        }

        finish();
    }

    @Override
    public void isPayFailure(String failure) {
        ToastUtils.error(failure);
    }

    @Override
    public void onPaySuccess() {
        // The payment result is verified with the presenter against the saved order before
        // isPaySuccess or isPayFailure runs; without an order nothing is checked.
        if (orderInfo!=null){
            mPresenter.checkIsPay(orderInfo);
        }
    }

    @Override
    public void onPayError() {
        ToastUtils.error("支付错误");
    }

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

    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("次数包购买")
                .build();
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the shared PayListener no longer calls back into a
        // destroyed screen.
        PayListener.getInstance().removeListener(this);
        super.onDestroy();
    }
}
