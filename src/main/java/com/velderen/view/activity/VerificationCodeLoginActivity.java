/*
 * Logs in with a phone number and an SMS code. widgetClick checks the number with isEmptNumber,
 * then asks the presenter either to send a code or to log in with number and code. Replies come
 * back through responseVerCode, loginSuccess or loginFail. Before each request a LoadingDialog is
 * built with matching text, because showLoading and hideLoading use whichever dialog the field
 * last holds. The countdown timer is made when a code is requested, started only after a success
 * reply, and cancelled in onDestroy.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.mvp.contract.VerCodeLoginContract;
import com.velderen.mvp.presenter.VerCodeLoginPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.CountDownTimerUtils;
import com.velderen.utils.NumberFormatUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:验证码登录界面
 */
@ContentView(R.layout.activity_code_login)
public class VerificationCodeLoginActivity extends BaseMvpActivity<VerCodeLoginPresenter, VerCodeLoginContract.ILoginView> implements VerCodeLoginContract.ILoginView {


    @ViewInject(R.id.code_login_agree)
    TextView code_login_agree;
    @ViewInject(R.id.code_login_btn)
    Button code_login_btn;
    @ViewInject(R.id.code_login_to_admin)
    TextView code_login_to_admin;
    @ViewInject(R.id.code_login_back)
    RelativeLayout code_login_back;
    @ViewInject(R.id.code_login_get_code)
    Button getVerCodeBtn;
    @ViewInject(R.id.code_login_img)
    ImageView code_login_img;
    @ViewInject(R.id.code_login_edit_phonenumber)
    EditText code_login_edit_phonenumber;
    @ViewInject(R.id.code_login_edit_validatecode)
    EditText code_login_edit_validatecode;

    /**
     * Bound to the get-code button; null until the first valid code request.
     */
    CountDownTimerUtils countDownTimerUtils;
    /**
     * Must be assigned before the presenter calls showLoading; each request branch rebuilds it
     * first.
     */
    LoadingDialog loadingDialog;

    @Override
    protected VerCodeLoginPresenter CreatePresenter() {
        return new VerCodeLoginPresenter();
    }

    @Override
    protected void initView() {
        setOnClikListener(code_login_img,
                code_login_back,
                getVerCodeBtn,
                code_login_btn,
                code_login_to_admin,
                code_login_agree);
        // Ties the phone field to code_login_img, whose click clears the field.
        setTextChangedListener(code_login_edit_phonenumber, code_login_img, "phone");
        setFilters(code_login_edit_phonenumber, 13);
        setFilters(code_login_edit_validatecode, 6);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.code_login_agree:
                //查看用户注册协议
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户注册协议");
                bundle.putString("url", "http://portal.example/index/index/agree.html");
                bundle.putBoolean("isRegister", true);
                bundle.putBoolean("isLogin", true);
                $startActivity(AgreeProtocolActvity.class, bundle);
                break;
            case R.id.code_login_back:
                finish();
                break;
            case R.id.code_login_btn:
                // Built before any check, so a rejected number still replaces the previous dialog.
                loadingDialog = new LoadingDialog(this).buildLoadingDialog("登录中...");
                String number = getEdtText(code_login_edit_phonenumber);
                //当前账号已登录无需登录直接进行跳转即可
                if (number.equals(querInfoTable().getBindingNumber())){
                    ToastUtils.success("账号已登录");
                    $startActivity(MenuActivity.class, "id", 1);
                    finish();
                    break;
                }
                String verCode = getEdtText(code_login_edit_validatecode);
                // The phone number is checked first and then the code; the login request goes out
                // only when both pass. The return ends widgetClick just as break would, since
                // nothing follows the switch.
                if (isEmptNumber(number)) {
                    if (isEmpty(verCode)){
                        ToastUtils.warning("验证码不能为空");
                        return;
                    }
                    mPresenter.requestVerCodeLogin(number,verCode);
                }

                break;
            case R.id.code_login_get_code:
                String phoneNumber = getEdtText(code_login_edit_phonenumber);
                if (isEmptNumber(phoneNumber)) {
                    // The timer is created now but started only when responseVerCode sees a
                    // success reply.
                    loadingDialog = new LoadingDialog(this).buildLoadingDialog("短信获取中...");
                    countDownTimerUtils = new CountDownTimerUtils(mContext, getVerCodeBtn);
                    mPresenter.requestVerCode(phoneNumber);
                }
                break;
            case R.id.code_login_img:
                //清除掉文本框编辑的内容  要用setText
                code_login_edit_phonenumber.setText("");
                break;
            case R.id.code_login_to_admin:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    /**
     * Returns true only for a non-empty number that NumberFormatUtils.isVerificationNo accepts,
     * and shows its own warning for each rejection, so callers need no toast. Example: an empty
     * field gives the empty-number warning and false.
     */
    private boolean isEmptNumber(String number) {
        boolean temp=false;
        if (number.isEmpty())
            ToastUtils.warning("手机号不能为空");
        else if (!NumberFormatUtils.isVerificationNo(number))
            ToastUtils.warning("手机号码格式不正确");
        else
                temp = true;
        return  temp;
    }

    /**
     * 验证码登录 成功后的回调函数
     */
    @Override
    public <T> void loginSuccess(T obj) {
        String str = obj.toString();
        // Substring match: text containing the login-success phrase goes to the menu; text
        // containing the registration-success phrase, or exactly the set-password prompt, goes to
        // password setup; any other text stays here. The success toast shows in every case, even
        // after finish.
        if (str.contains("登录成功")) {
            $startActivity(MenuActivity.class, "id", 1);
            finish();
        } else if (str.contains("注册成功") || str.equals("请设置登录密码")) {
            $startActivity(SettingPassWordActivity.class);
            finish();
        }
        ToastUtils.success(str);
    }

    @Override
    public void loginFail(String error) {
        ToastUtils.error(error);
    }

    @Override
    public void responseVerCode(Object obj) {
        // Any reply containing the success word starts the countdown. The get-code branch creates
        // countDownTimerUtils before sending the request.
        if (obj.toString().contains("成功")) {
            countDownTimerUtils.start();
            ToastUtils.success("验证码获取成功");
        }else {
            ToastUtils.error(obj.toString());
        }
    }

    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown from updating the button after the screen is gone; the null check
        // covers a screen where no code was requested.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        countDownTimerUtils = null;
    }

}
