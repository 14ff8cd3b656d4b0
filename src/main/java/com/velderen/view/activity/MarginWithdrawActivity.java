/*
 * Shows the user's bond balance and submits a withdrawal request after an SMS code check. initView
 * loads the balance through the presenter. The code button asks for an SMS, and the confirm button
 * checks the account, amount and code before calling openBondCash. The presenter reports back
 * through the success and failure callbacks. The failure path reads the message text to send the
 * user to bind WeChat, bind Alipay or verify their identity, or otherwise back to the deposit
 * page. The countdown timer is shared by the click handler, the SMS callback and onDestroy.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velderen.app.BaseApplication;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.mvp.contract.MarginWithdrawContract;
import com.velderen.mvp.presenter.MarginWithdrawPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.CountDownTimerUtils;
import com.velderen.utils.MathUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_margin_withdraw)
public class MarginWithdrawActivity extends BaseMvpActivity<MarginWithdrawPresenter, MarginWithdrawContract.IMarginView> implements MarginWithdrawContract.IMarginView {

    @ViewInject(R.id.margin_withdraw_money)
    TextView margin_withdraw_money;//金额
    @ViewInject(R.id.margin_withdraw_spinner)
    Spinner margin_withdraw_spinner;//提现账户
    @ViewInject(R.id.margin_withdraw_inputmoney)
    EditText margin_withdraw_inputmoney;//输入金额
    @ViewInject(R.id.margin_withdraw_inputmoney_del)
    ImageView margin_withdraw_inputmoney_del;//删除金额
    @ViewInject(R.id.margin_withdraw_getcode)
    Button margin_withdraw_getcode;//获取验证码
    @ViewInject(R.id.margin_withdraw_code)
    EditText margin_withdraw_code;//输入手机验证码
    @ViewInject(R.id.margin_withdraw_determine)
    Button margin_withdraw_determine;//确定提现
    /**
     * Null until the code button is first pressed. Each press builds a new timer bound to that
     * button.
     */
    private CountDownTimerUtils timerUtils;//倒计时
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在加载...");

        // Caps the amount at 20 characters and the code at 6.
        setFilters(margin_withdraw_inputmoney, 20);
        setFilters(margin_withdraw_code, 6);
        setTextChangedListener(margin_withdraw_inputmoney, margin_withdraw_inputmoney_del);
        setOnClikListener(margin_withdraw_inputmoney_del, margin_withdraw_getcode, margin_withdraw_determine);

        // Requests the balance; the reply lands in getMyBondTrueSuccess.
        mPresenter.getMyBondTrue();
    }

    @Override
    protected MarginWithdrawPresenter CreatePresenter() {
        return new MarginWithdrawPresenter();
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.margin_withdraw_inputmoney_del:
                //删除输入金额
                margin_withdraw_inputmoney.setText("");
                break;
            case R.id.margin_withdraw_getcode:
                //获取手机验证码
                timerUtils = new CountDownTimerUtils(mContext, margin_withdraw_getcode);
                // The timer is built here but started only in requestVerCodeSuccess, so the
                // countdown begins only after the SMS send succeeds.
                mPresenter.requestVerCode();
                break;
            case R.id.margin_withdraw_determine:
                //确定提现
                withdraw();
                break;
        }
    }

    private void withdraw() {
        int selection = margin_withdraw_spinner.getSelectedItemPosition();
        String money = getEdtText(margin_withdraw_inputmoney);
        String code = getEdtText(margin_withdraw_code);

        // The checks run in order and stop at the first gap with a warning. Spinner position 0
        // counts as no account chosen.
        if (selection == 0) {
            ToastUtils.warning("请选择提现账户");
            return;
        }

        if (isEmpty(money)) {
            ToastUtils.warning("请输入提现金额");
            return;
        }

        if (isEmpty(code)) {
            ToastUtils.warning("请输入短信验证码");
            return;
        }

        // The spinner position itself is sent as the account argument, so position 2 becomes "2".
        // The amount and the code are sent as typed.
        mPresenter.openBondCash(selection + "", money, code);
    }

    // 获取保证金账户信息成功
    @Override
    public void getMyBondTrueSuccess(String msg) {
        // msg must be a whole-number string, since Long.valueOf throws on a value such as "12.50".
        // For example, "1234567" is shown as "1,234,567.00".
        long data = Long.valueOf(msg);
        margin_withdraw_money.setText(MathUtils.decimalFormat("#,##0.00", data));
    }

    // 发送短信成功
    @Override
    public void requestVerCodeSuccess(String msg) {
        timerUtils.start();
        ToastUtils.success(msg);
    }

    // 保证金提现申请下单
    @Override
    public void openBondCashSuccess(String msg) {
        ToastUtils.success(msg);
        $startActivity(PaySecurityDepositActivity.class);
        finish();
    }

    // 保证金提现申请下单失败
    @Override
    public void openBondCashFailure(String msg) {
        // Only the first matching phrase picks the dialog. Each of the three dialogs keeps the
        // user on this screen, while any other message closes it.
        if (msg.contains("未绑定微信")) {
            setBaseDiaLog("温馨提示", "您未绑定微信,请先绑定后再提交", "取消", "马上绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 马上绑定，更新数据库，进入登录流程
                            DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", true);
                            // The database flag is set to true before the authorization request is
                            // sent.
                            sendWeChatLoginRequest();
                        }
                    }
            );
        } else if (msg.contains("未绑定支付宝")) {
            setBaseDiaLog("温馨提示", "您未绑定支付宝,请先绑定后再提交", "取消", "马上绑定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "1");
                            $startActivity(MyAliPayAccountActivity.class, bundle);
                        }
                    }
            );
        } else if (msg.contains("未实名认证")) {
            setBaseDiaLog("温馨提示", "您还未实名认证,无法申请提现,请前往实名认证后再次提交申请", "取消", "前往认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            $startActivity(RealNameAuthenticationActivity.class);
                        }
                    }
            );
        } else {
            // An unrecognised failure ends the same way as a success: it opens the deposit page
            // and closes this screen.
            ToastUtils.error(msg);
            $startActivity(PaySecurityDepositActivity.class);
            finish();
        }
    }

    // 未绑定微信，马上绑定，进入登录流程
    private void sendWeChatLoginRequest() {
        // Builds a WeChat SDK authorization request with user-info scope and a fixed state string.
        // The request goes out through the API object held by the application.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        BaseApplication.getInstance().api.sendReq(req);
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
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("提现").build();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it no longer updates the button after the screen is gone.
        // The call is skipped when no code was ever requested.
        if (timerUtils != null) {
            timerUtils.cancel();
        }
        super.onDestroy();
    }
}
