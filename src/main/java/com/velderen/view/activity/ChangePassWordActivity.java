/*
 * Lets the user change their password and shows the server's verdict on the same screen. initView
 * sends clicks on the three eye icons, the forgotten-password link and the submit button to
 * widgetClick, and caps each of the three fields at 18 characters. On submit, widgetClick checks
 * the fields locally, builds a loading dialog, then passes the old and new password to the
 * presenter. The presenter drives showLoading and hideLoading and finally calls
 * changePassWordResult with the reply text, which picks either a success dialog or inline error
 * labels under the fields.
 */
package com.velderen.view.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderen.app.BaseApplication;
import com.velderen.mvp.contract.ChangePwContract;
import com.velderen.mvp.presenter.ChangePwPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.JumpDialog;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_password)
public class ChangePassWordActivity extends BaseMvpActivity<ChangePwPresenter,
        ChangePwContract.IChangePwView> implements ChangePwContract.IChangePwView {

    /**
     * Despite its name, this field holds the old password: the old-password eye icon toggles it,
     * and its text is sent as oldPw.
     */
    @ViewInject(R.id.change_pw_edit_validatecode)
    EditText change_pw_edit_validatecode;
    @ViewInject(R.id.change_pw_edit_passwod1)
    EditText change_pw_edit_passwod1;
    @ViewInject(R.id.change_pw_edit_passwod2)
    EditText change_pw_edit_passwod2;
    @ViewInject(R.id.change_forget_tv)
    TextView change_forget_tv;
    @ViewInject(R.id.change_pw_submit)
    Button change_pw_submit;
    @ViewInject(R.id.change_old_pw_vis)
    ImageView change_old_pw_vis;
    @ViewInject(R.id.change_new_pw1_vis)
    ImageView change_new_pw1_vis;
    @ViewInject(R.id.change_new_pw2_vis)
    ImageView change_new_pw2_vis;
    /**
     * Three inline error labels: label 1 sits under the old password, and labels 2 and 3 sit under
     * the two new-password fields.
     */
    @ViewInject(R.id.changenumber_pw_error1)
    TextView changenumber_pw_error1;
    @ViewInject(R.id.changenumber_pw_error2)
    TextView changenumber_pw_error2;
    @ViewInject(R.id.changenumber_pw_error3)
    TextView changenumber_pw_error3;

    /**
     * Created in widgetClick just before each request, so it is null until the first submit.
     */
    LoadingDialog loadingDialog;

    @Override
    public void initView() {
        // setOnClikListener routes clicks on all of these views to widgetClick, keyed by view id.
        setOnClikListener(change_old_pw_vis, change_new_pw1_vis, change_new_pw2_vis,
                change_forget_tv, change_pw_submit);
        // Pairs each field with its eye icon, in the same pairs that widgetClick uses for the
        // visibility toggle.
        setTextChangedListener(change_pw_edit_validatecode ,change_old_pw_vis);
        setTextChangedListener(change_pw_edit_passwod1, change_new_pw1_vis);
        setTextChangedListener(change_pw_edit_passwod2, change_new_pw2_vis);
        // The 18-character cap matches the longest length named in the server's too-long reply
        // handled in changePassWordResult.
        setFilters(change_pw_edit_validatecode , 18);
        setFilters(change_pw_edit_passwod1 , 18);
        setFilters(change_pw_edit_passwod2 , 18);
    }
    @Override
    public void widgetClick(int id) {
        switch (id) {
            case R.id.change_forget_tv:
                $startActivity(ForgetPassWordActivity.class);
                break;
            case R.id.change_new_pw1_vis:
                setPassWordIsVisible(change_new_pw1_vis, change_pw_edit_passwod1);
                break;
            case R.id.change_new_pw2_vis:
                setPassWordIsVisible(change_new_pw2_vis, change_pw_edit_passwod2);
                break;
            case R.id.change_old_pw_vis:
                setPassWordIsVisible(change_old_pw_vis, change_pw_edit_validatecode);
                break;
            case R.id.change_pw_submit:
                String oldPw = getEdtText(change_pw_edit_validatecode);
                String newPw1 = getEdtText(change_pw_edit_passwod1);
                String newPw2 = getEdtText(change_pw_edit_passwod2);
                // Only oldPw and newPw1 are sent. newPw2 is checked for emptiness and must match newPw1.
                if (!isEmpty(oldPw) && !isEmpty(newPw1) && !isEmpty(newPw2)) {
                    // On a mismatch, the break leaves the switch before the dialog is built, so no
                    // request is sent.
                    if (!newPw1.equals(newPw2)) {
                        ToastUtils.error("两次输入的密码不一致");
                        break;
                    }
                    // The dialog must be assigned before the presenter call, because showLoading
                    // and hideLoading dereference it without a null check.
                    loadingDialog=new LoadingDialog(this).buildLoadingDialog("密码修改中...");
                    mPresenter.changePassWord(oldPw, newPw1);
                } else {
                    ToastUtils.error("密码不能为空");
                }
                break;
        }
    }

    @Override
    public ChangePwPresenter CreatePresenter() {
        return new ChangePwPresenter();
    }

    @Override
    public void changePassWordResult(Object obj) {
        // Success is found by substring, and each error by exact equality, so a reply that matches
        // nothing only reaches the toast below.
        String result = obj.toString();
        if (result.contains("密码修改成功,请重新登录")) {
            ToastUtils.success("密码修改成功,请重新登录");
            new JumpDialog(this, "密码修改成功").builder().show();
        } else {
            // One animation instance is shared by every label shown for this reply.
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getInstance().getContext(), R.anim.error_text);
            // A wrong old password shows only label 1 and hides the new-password labels left over
            // from an earlier reply.
            if (result.equals("旧密码不正确")) {
                changenumber_pw_error1.setText("旧密码错误");
                changenumber_pw_error1.startAnimation(animation);
                changenumber_pw_error1.setVisibility(View.VISIBLE);
                changenumber_pw_error2.setVisibility(View.GONE);
                changenumber_pw_error3.setVisibility(View.GONE);
            }else if (result.equals("设置的密码长度少于6位")){
                changenumber_pw_error2.setText("设置的密码长度少于6位");
                changenumber_pw_error3.setText("设置的密码长度少于6位");
                changenumber_pw_error2.startAnimation(animation);
                changenumber_pw_error3.startAnimation(animation);
                changenumber_pw_error1.setVisibility(View.GONE);
                changenumber_pw_error2.setVisibility(View.VISIBLE);
                changenumber_pw_error3.setVisibility(View.VISIBLE);
            }else if (result.equals("设置的密码长度大于18位")){
                changenumber_pw_error2.setText("设置的密码长度大于18位");
                changenumber_pw_error3.setText("设置的密码长度大于18位");
                changenumber_pw_error2.startAnimation(animation);
                changenumber_pw_error3.startAnimation(animation);
                changenumber_pw_error1.setVisibility(View.GONE);
                changenumber_pw_error2.setVisibility(View.VISIBLE);
                changenumber_pw_error3.setVisibility(View.VISIBLE);
            }
            // The toast runs for every failure, including replies that matched no label branch.
            ToastUtils.error(result);
        }
    }

    @Override
    public void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePassWordActivity.this.finish();
            }
        }).setMiddleTitleText("修改密码").build();
    }

    @Override
    public void showLoading() {
        // This assumes widgetClick already built loadingDialog; if the presenter called it first,
        // it would throw a NullPointerException.
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }
}
