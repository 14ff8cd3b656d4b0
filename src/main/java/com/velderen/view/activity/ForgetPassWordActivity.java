/*
 * Resets the password of the phone number bound to the stored account. Getting a code sends the
 * stored token through the presenter, and the countdown starts only when the reply text signals
 * success. Submitting sends both passwords, the code and the token to the presenter, which returns
 * a message string. changePasswordResult matches that string against fixed texts to show inline
 * errors. showLoading and hideLoading use whichever LoadingDialog the last click built, and
 * onDestroy cancels any countdown.
 */
package com.velderen.view.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.app.BaseApplication;
import com.velderen.mvp.contract.ForgetPwContract;
import com.velderen.mvp.presenter.ForgetPwPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.CountDownTimerUtils;
import com.velderen.utils.NumberFormatUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.JumpDialog;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forget_password)
public class ForgetPassWordActivity extends BaseMvpActivity<ForgetPwPresenter, ForgetPwContract.IForgetPwView> implements ForgetPwContract.IForgetPwView {

    @ViewInject(R.id.forget_edit_passwod1)
    EditText forget_edit_passwod1;
    @ViewInject(R.id.forget_edit_passwod2)
    EditText forget_edit_passwod2;
    @ViewInject(R.id.forget_edit_validatecode)
    EditText forget_edit_validatecode;

    @ViewInject(R.id.forget_get_code)
    Button forget_get_code;
    @ViewInject(R.id.forget_submit)
    Button forget_submit;

    @ViewInject(R.id.forget_pw_vis1)
    ImageView forget_pw_vis1;
    @ViewInject(R.id.forget_pw_vis2)
    ImageView forget_pw_vis2;

    @ViewInject(R.id.forget_pwerror1)
    TextView forget_pwerror1;
    @ViewInject(R.id.forget_pwerror2)
    TextView forget_pwerror2;
    @ViewInject(R.id.forget_codeerror)
    TextView forget_codeerror;

    @ViewInject(R.id.forget_number_tv)
    TextView forget_number_tv;

    String phoneNumber;

    CountDownTimerUtils countDownTimerUtils;
    LoadingDialog loadingDialog;

    @Override
    public ForgetPwPresenter CreatePresenter() {
        return new ForgetPwPresenter();
    }

    @Override
    public void initView() {
        // Read from the local info table; the masked form is shown when a number exists, and a
        // dash placeholder is shown otherwise.
        phoneNumber = querInfoTable().getBindingNumber();

        if (!isEmpty(phoneNumber)) {
            forget_number_tv.setText(NumberFormatUtils.phoneNumberSub(phoneNumber));
        } else {
            forget_number_tv.setText("-------------");
        }

        // The code field gets the filter with a limit of 6 and both password fields with 18,
        // matching the 18-character upper bound in the presenter's messages.
        setFilters(forget_edit_validatecode, 6);
        setTextChangedListener(forget_edit_passwod1, forget_pw_vis1);
        setTextChangedListener(forget_edit_passwod2, forget_pw_vis2);

        setFilters(forget_edit_passwod1, 18);
        setFilters(forget_edit_passwod2, 18);

        setOnClikListener(forget_get_code, forget_submit, forget_pw_vis1, forget_pw_vis2);
    }

    @Override
    public void widgetClick(int v) {
        String pw1, pw2, code;
        switch (v) {
            case R.id.forget_get_code:
                // With no bound number, the tap does nothing: no dialog, timer or request.
                if (!isEmpty(phoneNumber)) {
                    String token = querInfoTable().getToken();

                    // Built before the request so the loading callbacks find a dialog with this
                    // message.
                    loadingDialog = new LoadingDialog(this).buildLoadingDialog("短信获取中...");

                    // Created before the request because requestVerCodeResult starts this timer on
                    // success.
                    countDownTimerUtils = new CountDownTimerUtils(mContext, forget_get_code);

                    mPresenter.requestVerCode(token);
                }

                break;
            case R.id.forget_submit:
                pw1 = getEdtText(forget_edit_passwod1);
                pw2 = getEdtText(forget_edit_passwod2);
                code = getEdtText(forget_edit_validatecode);
                String token = querInfoTable().getToken();

                // Only an empty code is rejected here; password checks come back from the
                // presenter as result messages.
                if (isEmpty(code)) {
                    ToastUtils.error("验证码不能为空");
                } else {
                    loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在修改密码...");

                    mPresenter.changePassword(pw1, pw2, code,token);
                }
                break;
            case R.id.forget_pw_vis1:
                setPassWordIsVisible(forget_pw_vis1, forget_edit_passwod1);
                break;
            case R.id.forget_pw_vis2:
                setPassWordIsVisible(forget_pw_vis2, forget_edit_passwod2);
                break;
        }
    }

    @Override
    public void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("忘记密码")
                .build();
    }


    @Override
    public void requestVerCodeResult(Object result) {
        // Success is judged by the reply containing "成功"; any other reply is shown as an error
        // toast and the countdown does not start.
        if (result.toString().contains("成功")) {
            countDownTimerUtils.start();
            ToastUtils.success("验证码获取成功");
        } else {
            ToastUtils.error(result.toString());
        }
    }

    @Override
    public void changePasswordResult(Object result) {
        Animation animation;
        String error = result.toString();
        // Needs an exact match; any other text goes down the error path.
        if (error.equals("密码修改成功")) {
            ToastUtils.success("密码修改成功,请重新登录");
            new JumpDialog(ForgetPassWordActivity.this,"密码修改成功").builder().show();
        } else {
            // Each known password message writes the same text under both password fields,
            // animates both and hides the code error. For "两次输入的密码不一样", both fields show the
            // mismatch text.
            animation = AnimationUtils.loadAnimation(BaseApplication.getInstance().getContext(), R.anim.error_text);

            if (error.equals("密码不能为空")) {
                forget_pwerror1.setText("密码不能为空");
                forget_pwerror2.setText("密码不能为空");
                forget_pwerror1.startAnimation(animation);
                forget_pwerror2.startAnimation(animation);
                forget_codeerror.setVisibility(View.GONE);
                forget_pwerror1.setVisibility(View.VISIBLE);
                forget_pwerror2.setVisibility(View.VISIBLE);
            } else if (error.equals("两次输入的密码不一样")) {
                forget_pwerror1.setText("两次输入的密码不一样");
                forget_pwerror2.setText("两次输入的密码不一样");
                forget_pwerror1.startAnimation(animation);
                forget_pwerror2.startAnimation(animation);
                forget_codeerror.setVisibility(View.GONE);
                forget_pwerror1.setVisibility(View.VISIBLE);
                forget_pwerror2.setVisibility(View.VISIBLE);
            } else if (error.equals("设置的密码长度少于6位")) {
                forget_pwerror1.setText("设置的密码长度少于6位");
                forget_pwerror2.setText("设置的密码长度少于6位");
                forget_pwerror1.startAnimation(animation);
                forget_pwerror2.startAnimation(animation);
                forget_codeerror.setVisibility(View.GONE);
                forget_pwerror1.setVisibility(View.VISIBLE);
                forget_pwerror2.setVisibility(View.VISIBLE);
            } else if (error.equals("设置的密码长度大于18位")) {
                forget_pwerror1.setText("设置的密码长度大于18位");
                forget_pwerror2.setText("设置的密码长度大于18位");
                forget_pwerror1.startAnimation(animation);
                forget_pwerror2.startAnimation(animation);
                forget_codeerror.setVisibility(View.GONE);
                forget_pwerror1.setVisibility(View.VISIBLE);
                forget_pwerror2.setVisibility(View.VISIBLE);
            }

            // Shown for every failure, including messages that match none of the branches above
            // and so leave the inline errors unchanged.
            ToastUtils.error(result.toString());
        }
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
    protected void onDestroy() {
        // Null when a code was never requested.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }

}
