/*
 * Shows the user's security deposit balance, checks a typed top-up amount and drives payment
 * through a presenter and a shared pay listener. initView registers the screen with PayListener
 * and asks the presenter for the balance, which comes back in getMyBondResult. Tapping the pay
 * button opens a channel popup and a confirm dialog before paySecurityDeposit is called. wechatPay
 * or alipay then receive the order data, remember orderInfo and start PayUtils. When PayListener
 * reports success, orderInfo goes to checkIsPay, and a successful check clears the input and
 * reloads the balance.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.mvp.contract.PaySecurityContract;
import com.velderen.mvp.presenter.PaySecurityPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.pay.PayListener;
import com.velderen.pay.PayResultListener;
import com.velderen.pay.PayUtils;
import com.velderen.utils.MathUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.PayPopupWindow;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 缴纳保证金界面/退回保证金
 */
@ContentView(R.layout.activity_pay_security)
public class PaySecurityDepositActivity extends BaseMvpActivity<PaySecurityPresenter, PaySecurityContract.IPaySecurityView> implements PaySecurityContract.IPaySecurityView, PayResultListener, View.OnKeyListener {

    @ViewInject(R.id.security_deposit)
    TextView security_deposit;//保证金余额
    @ViewInject(R.id.pay_securith_edt)
    EditText pay_securith_edt;//输入的保证金

    @ViewInject(R.id.pay_securith_warning)
    RelativeLayout pay_securith_warning;//警告控件
    @ViewInject(R.id.pay_securith_warning_tv)
    TextView pay_securith_warning_tv;//警告信息
    @ViewInject(R.id.pay_securith_capital)
    TextView pay_securith_capital;//转大写数字
    @ViewInject(R.id.pay_securith_btn)
    Button pay_securith_btn;//立即缴纳按钮
    @ViewInject(R.id.pay_withdrawals_btn)
    Button pay_withdrawals_btn;//提取保证金
    @ViewInject(R.id.pay_securith_input_layout)
    LinearLayout pay_securith_input_layout;//固定布局

    /**
     * Last balance reported by getMyBondResult; the input check adds it to the typed amount, so a
     * user who already holds part of the deposit may pay less than margin.
     */
    private double balance=0.0;//保证金余额
    /**
     * Minimum total deposit: balance plus the typed amount must reach this; the warning text shows
     * it as 300.0 because a double is concatenated into the string.
     */
    private final  double margin=300.00;//保证金金额
    private LoadingDialog loadingDialog;//加载框
    private Typeface mTypeface;//字体
    /**
     * Order reference from the last wechatPay or alipay call; onPaySuccess sends it for
     * verification and skips verification while it is null.
     */
    private String orderInfo;//订单信息

    @Override
    protected void initView() {
        loadingDialog=new LoadingDialog(this).buildLoadingDialog();

        // Registers this screen so payment outcomes arrive in onPaySuccess, onPayError and
        // onPayCancel; onDestroy removes it again.
        PayListener.getInstance().addListener(this);//初始化

        // The result arrives later in getMyBondResult, so balance stays 0.0 until then and any
        // earlier input is checked against zero.
        mPresenter.getMyBond();//获取保证金余额
        setOnClikListener(pay_withdrawals_btn,pay_securith_btn);

        setFilters(pay_securith_edt,10);//设置输入最大位数
        // The delete key also runs the same amount checks, through onKey.
        pay_securith_edt.setOnKeyListener(this);

        pay_securith_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String securit_deposit= s.toString();
                // The checks run after every edit. Example with balance 200: typing 150 fails the
                // multiple-of-100 rule; typing 100 passes since 200+100 is not below 300; with
                // balance 0, typing 200 passes the first rule but fails the minimum.
                if(!TextUtils.isEmpty(securit_deposit)&&!securit_deposit.equals("")){//有输入
                    pay_securith_input_layout.setVisibility(View.VISIBLE);
                    // Parsed as a whole number so the modulo test below is exact.
                    long security=Long.valueOf(securit_deposit);
                    if(security%100!=0){
                        pay_securith_warning_tv.setText("保证金额必须是100的倍数");
                        pay_securith_warning.setVisibility(View.VISIBLE);
                        pay_securith_btn.setEnabled(false);
                    }else if(balance+security<margin){
                        pay_securith_warning_tv.setText("保证金额必须大于或等于"+margin);
                        pay_securith_warning.setVisibility(View.VISIBLE);
                        pay_securith_btn.setEnabled(false);
                    }else {
                        pay_securith_warning.setVisibility(View.GONE);
                        pay_securith_btn.setEnabled(true);
                    }
                    // The spelled-out rendering is updated for every non-empty input, whether it
                    // passed the checks or not.
                    pay_securith_capital.setText(MathUtils.numberToChinese(security));

                }else {//清除
                    // Clearing the field hides both the amount rendering and the warning.
                    pay_securith_input_layout.setVisibility(View.GONE);
                    pay_securith_warning.setVisibility(View.GONE);
                    pay_securith_btn.setEnabled(true);
                }

            }
        });
    }
    @Override
    protected PaySecurityPresenter CreatePresenter() {
        return new PaySecurityPresenter();
    }
    @Override
    public void getMyBondResult(String bond) {//获取个人保证金结果返回
        // Parses the server string as a double; the display uses thousands grouping and two
        // decimals, so 1234.5 appears as 1,234.50.
        this.balance= Double.valueOf(bond);
        security_deposit.setText(MathUtils.decimalFormat("#,##0.00",this.balance));
        // The pay button stays off until the text watcher accepts a typed amount.
        pay_securith_btn.setEnabled(false);
        // Withdrawal is only offered when something is on deposit; the button colour follows the
        // enabled state.
        if (balance<=0){
            //不能提取
            pay_withdrawals_btn.setEnabled(false);
            pay_withdrawals_btn.setTextColor(getResources().getColor(R.color.gray));
        }else {
            pay_withdrawals_btn.setEnabled(true);
            pay_withdrawals_btn.setTextColor(Color.parseColor("#FF3EB135"));
        }
    }
    @Override
    public void wechatPay(Map<String, String> map,String orderInfo) {
        // Stores the order reference before launching so onPaySuccess can verify it.
        this.orderInfo=orderInfo;
        // PayUtils takes 1 for WeChat here, while paySecurityDeposit below takes "2" for the
        // WeChat option; the two codes belong to different calls.
        PayUtils.getInstance(this).pay(1,map);
    }
    @Override
    public void alipay(String orderInfo) {
        this.orderInfo=orderInfo;
        PayUtils.getInstance(this).pay(2,orderInfo);
    }
    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.pay_withdrawals_btn://提取保证金
                $startActivity(MarginWithdrawActivity.class);
                break;
            case R.id.pay_securith_btn://立即缴纳
                // Captured as a final string so the dialog callbacks below submit exactly what was
                // in the field when the button was tapped.
                final String money=getEdtText(pay_securith_edt);
                if(money.equals("")&&TextUtils.isEmpty(money))
                    ToastUtils.warning("请填写保证金额");
                else{
                    // Each channel choice opens a confirm dialog; only its positive button sends
                    // the request to the presenter, with code "2" for WeChat and "1" for Alipay.
                    new PayPopupWindow(this,money){
                        @Override
                        public void weChatPay() {
                            setBaseDiaLog("支付", "确定打开微信?", "算了", "打开微信", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mPresenter.paySecurityDeposit("2",money);
                                }
                            });
                        }

                        @Override
                        public void alipayPay() {
                            setBaseDiaLog("支付", "确定打开支付宝?", "算了", "打开支付宝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    mPresenter.paySecurityDeposit("1",money);
                                }
                            });
                        }
                    }.build("缴纳保证金").showPopupWindow();
                }
        }
    }
    @Override
    public void onPaySuccess() {
        // Only a payment started through wechatPay or alipay in this screen has an order to check.
        if(orderInfo!=null)
            mPresenter.checkIsPay(orderInfo);
    }
    @Override
    public void checkIsPayResult(String result) {
        // Success is decided by whether the message contains 成功; either way the field is cleared,
        // which runs the watcher's empty branch and hides the warning.
        if (result.contains("成功")){//支付成功界面
            ToastUtils.success(result);
            pay_securith_edt.setText("");
            // Reloads the balance so the display and the minimum check include the new payment.
            mPresenter.getMyBond();
        }else{
            ToastUtils.error(result);
            pay_securith_edt.setText("");
        }
    }
    @Override
    public void onPayError() {
        ToastUtils.error("支付错误");
    }
    @Override
    public void onPayCancel() {
        ToastUtils.warning("已取消支付");
    }
    @Override
    protected void setTitle() {
        // The left arrow closes the screen and the right 记录 text opens the deposit record list.
        new TitleBuilder(this)
        .setLeftImageRes(R.mipmap.jiantou)
        .setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        })
        .setMiddleTitleText("保证金")
        .setRightText("记录")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        $startActivity(SecurityDepositRecordActivity.class);
                    }
                })
        .build();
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
    public boolean onKey(View view, int keycode, KeyEvent keyEvent) {
        // Runs the same checks as afterTextChanged when the delete key arrives, reading the field
        // as it stands at that moment; unlike the watcher, an empty field here disables the pay
        // button.
        switch (keycode){
            case KeyEvent.KEYCODE_DEL:
                String securit_deposit= pay_securith_edt.getText().toString();
                if(!TextUtils.isEmpty(securit_deposit)&&!securit_deposit.equals("")){//有输入
                    pay_securith_input_layout.setVisibility(View.VISIBLE);
                    long security=Long.valueOf(securit_deposit);
                    if(security%100!=0){
                        pay_securith_warning_tv.setText("保证金额必须是100的倍数");
                        pay_securith_warning.setVisibility(View.VISIBLE);
                        pay_securith_btn.setEnabled(false);
                    }else if(balance+security<margin){
                        pay_securith_warning_tv.setText("保证金额必须大于或等于"+margin);
                        pay_securith_warning.setVisibility(View.VISIBLE);
                        pay_securith_btn.setEnabled(false);
                    }else {
                        pay_securith_warning.setVisibility(View.GONE);
                        pay_securith_btn.setEnabled(true);
                    }
                    pay_securith_capital.setText(MathUtils.numberToChinese(security));

                }else {//清除
                    pay_securith_input_layout.setVisibility(View.GONE);
                    pay_securith_warning.setVisibility(View.GONE);
                    pay_securith_btn.setEnabled(false);
                }

                break;
            default:
                break;
        }

        // Returning false lets the EditText still handle the key itself.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so the shared PayListener no longer refers to this activity.
        PayListener.getInstance().removeListener(this);
        super.onDestroy();
    }
}
