/*
 * Moves a logged-in user's account to a new phone number using two SMS codes, one sent to the
 * bound number and one to the new number. initView reads the bound number from the stored info
 * table and shows it through NumberFormatUtils.phoneNumberSub. Each get-code button builds a
 * loading dialog and a countdown tied to that button before asking the presenter for a code. The
 * countdown starts only when verCodeRequsetResult reports success. Submit sends the token, the new
 * number and both codes to the presenter, whose reply arrives in changeMobileResult. onDestroy
 * dismisses the dialog and cancels the countdown so that neither outlives the screen.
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
import com.velderen.mvp.contract.ChangePhoneNumberContract;
import com.velderen.mvp.presenter.ChangeNumberPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.CountDownTimerUtils;
import com.velderen.utils.NumberFormatUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.JumpDialog;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_phonenumber)
public class ChangePhoneNumberActivity extends BaseMvpActivity<ChangeNumberPresenter, ChangePhoneNumberContract.IChangeNumberView> implements ChangePhoneNumberContract.IChangeNumberView {


    /**
     * Recreated on every code request, so it always belongs to the button pressed last;
     * verCodeRequsetResult starts whichever instance is current.
     */
    CountDownTimerUtils countDownTimerUtils;

    LoadingDialog loadingDialog;

    /**
     * Read once in initView; it is only checked for emptiness, because the old-number code is
     * requested by token rather than by number.
     */
    String bindNumber;

    @ViewInject(R.id.change_number)
    TextView change_number;

    @ViewInject(R.id.change_edit_phonenumber)
    EditText change_edit_phonenumber;

    @ViewInject(R.id.change_get_code2)
    Button change_get_code2;
    @ViewInject(R.id.change_get_code1)
    Button change_get_code;
    @ViewInject(R.id.change_submit)
    Button change_submit;

    /**
     * Code sent to the currently bound number; the field below takes the code sent to the new
     * number.
     */
    @ViewInject(R.id.change_edit_validatecode1)
    EditText change_edit_validatecode;

    @ViewInject(R.id.change_edit_validatecode2)
    EditText change_edit_validatecod2e;
    @ViewInject(R.id.change_delete_img)
    ImageView change_delete_img;

    @ViewInject(R.id.changenumber_codeerror1)
    TextView changenumber_codeerror1;
    @ViewInject(R.id.changenumber_codeerror2)
    TextView changenumber_codeerror2;

    @Override
    public void initView() {
        bindNumber = querInfoTable().getBindingNumber();
        change_number.setText(NumberFormatUtils.phoneNumberSub(bindNumber));

        setTextChangedListener(change_edit_phonenumber, change_delete_img, "phone");

        setFilters(change_edit_phonenumber, 13);
        setFilters(change_edit_validatecode, 6);
        setFilters(change_edit_validatecod2e, 6);
    }

    @Override
    protected void initData() {
        // Clicks on these four views are dispatched to widgetClick by view id.
        setOnClikListener(change_delete_img, change_get_code, change_get_code2,change_submit);
    }

    @Override
    public void widgetClick(int id) {
        switch (id) {
            case R.id.change_delete_img:
                change_edit_phonenumber.setText("");
                break;
            case R.id.change_get_code1:
                // This requests the code under the key "token" with the stored token, not with
                // bindNumber.
                if (!isEmpty(bindNumber)) {
                    loadingDialog=new LoadingDialog(this).buildLoadingDialog("短信获取中...");
                    countDownTimerUtils = new CountDownTimerUtils(this, change_get_code);
                    mPresenter.requestVerCode("token", querInfoTable().getToken());
                }
                break;
            case R.id.change_get_code2:
                String number = getEdtText(change_edit_phonenumber);
                // isEmptNumber shows its own toast, so this branch needs no else.
                if (!isEmptNumber(number)) {
                    loadingDialog=new LoadingDialog(this).buildLoadingDialog("短信获取中...");
                    countDownTimerUtils = new CountDownTimerUtils(this, change_get_code2);
                    // The new number is sent with an empty key, unlike the token-keyed request for
                    // the old number.
                    mPresenter.requestVerCode("", number);
                }
                break;
            case R.id.change_submit:
                String token = querInfoTable().getToken();
                String newNumber = getEdtText(change_edit_phonenumber);
                String oldCode = getEdtText(change_edit_validatecode);
                String newCode = getEdtText(change_edit_validatecod2e);
                // Checks run in order: old code, new code, then number. Only the first failure is
                // reported, and the number check shows its own toast.
                if (!isEmpty(oldCode)) {
                    if (!isEmpty(newCode)) {
                        if (!isEmptNumber(newNumber)) {
                            loadingDialog=new LoadingDialog(this).buildLoadingDialog("手机号更换中...");
                            mPresenter.changeMobile(token, newNumber, oldCode, newCode);
                        }
                    } else {
                        ToastUtils.warning("新手机号验证码不能为空");
                    }
                } else {
                    ToastUtils.warning("旧手机号验证码不能为空");
                }

                break;
        }
    }

    /**
     * Returns true when the number is unusable, after toasting why: emptiness is checked first,
     * then the format through NumberFormatUtils.isVerificationNo. False means the number may be
     * sent.
     */
    private boolean isEmptNumber(String number) {
        if (isEmpty(number)) {
            ToastUtils.error("手机号不能为空");
            return true;
        } else if (!NumberFormatUtils.isVerificationNo(number)) {
            ToastUtils.error("手机号码格式不正确");
            return true;
        } else return false;
    }

    @Override
    public ChangeNumberPresenter CreatePresenter() {
        return new ChangeNumberPresenter();
    }

    @Override
    public <T> void verCodeRequsetResult(T obj) {
        // The countdown starts only on success, so a failed request leaves the button usable.
        // countDownTimerUtils is set in widgetClick before the request, so it is non-null here.
        if (obj.toString().contains("验证码获取成功")) {
            countDownTimerUtils.start();
            ToastUtils.success("验证码获取成功");
        } else {
            ToastUtils.error("验证码获取失败");
        }
    }

    @Override
    public <T> void changeMobileResult(T obj) {
        if (obj.toString().contains("手机号更换成功")) {
            ToastUtils.success("手机号已更换成功,请重新登录");
            new JumpDialog(this, "手机号更换成功").builder().show();
        } else {
            Animation animation = AnimationUtils.loadAnimation(BaseApplication.getInstance().getContext(), R.anim.error_text);
            // Exact matches choose which code's label to show, hiding the other one; any other
            // reply only gets the toast below.
            if (obj.toString().equals("旧手机号验证码错误")) {
                changenumber_codeerror1.setText("验证码错误");
                changenumber_codeerror1.setVisibility(View.VISIBLE);
                changenumber_codeerror1.startAnimation(animation);
                changenumber_codeerror2.setVisibility(View.GONE);
            } else if (obj.toString().equals("新手机号验证码错误")) {
                changenumber_codeerror2.setText("验证码错误");
                changenumber_codeerror2.setVisibility(View.VISIBLE);
                changenumber_codeerror2.startAnimation(animation);
                changenumber_codeerror1.setVisibility(View.GONE);
            }
            ToastUtils.error(obj.toString());
        }
    }

    @Override
    public void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneNumberActivity.this.finish();
            }
        }).setMiddleTitleText("更换手机号").build();
    }

    @Override
    public void showLoading() {
        // Relies on widgetClick having built loadingDialog before the presenter call.
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields stay null if the user never requested anything, hence the checks before
        // dismissing and cancelling.
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        loadingDialog = null;
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        countDownTimerUtils = null;
    }
}
