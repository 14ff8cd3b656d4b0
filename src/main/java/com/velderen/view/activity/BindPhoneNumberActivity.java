/*
 * Lets a user link a phone number to a WeChat id: the number is checked locally, a verification
 * code is requested through the presenter, and the number, code and id are then sent to bind. The
 * presenter answers through the view callbacks, which show toasts and open the password-setting
 * screen after a bind or the menu screen after a login. The id comes from the launching intent and
 * falls back to the value kept in shared preferences. The countdown on the code button starts only
 * after the code request reports success, and onDestroy releases both the loading dialog and the
 * countdown.
 */
package com.velderen.view.activity;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velderen.listener.BaseInputTextListener;
import com.velderen.mvp.contract.BindNumberContract;
import com.velderen.mvp.presenter.BindNumberPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.CountDownTimerUtils;
import com.velderen.utils.NumberFormatUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:微信绑定手机号码界面
 */
@ContentView(R.layout.activity_binding_phonenumber)
public class BindPhoneNumberActivity extends BaseMvpActivity<BindNumberPresenter, BindNumberContract.IBindView> implements BindNumberContract.IBindView {

    @ViewInject(R.id.binding_edit_phoneNumber)
    EditText binding_edit_phoneNumber;
    @ViewInject(R.id.binding_edit_validateCode)
    EditText binding_edit_validateCode;
    @ViewInject(R.id.binding_get_code)
    Button binding_get_code;//获取验证码
    @ViewInject(R.id.binding_next_btn)
    Button binding_next_btn;//下一步操作按钮
    @ViewInject(R.id.binding_img)
    ImageView binding_img;
    /**
     * A new instance is created on each valid code request, but it is started only in
     * responseVerCode, so a rejected request never starts it.
     */
    CountDownTimerUtils countDownTimerUtils;//获取验证码验证计时器
    LoadingDialog loadingDialog;//加载等待框
    private String wechatId = "";

    @Override
    public BindNumberPresenter CreatePresenter() {
        return new BindNumberPresenter();
    }

    @Override
    public void initView() {


        wechatId = getIntent().getStringExtra("wechatId");

        // The intent extra wins; the stored value is used only when the extra is missing or empty.
        if (isEmpty(wechatId)) {
            wechatId = (String) SharedPreferencesUtil.getInctance("wechatId").get("wechatId", "");
        }

        loadingDialog = new LoadingDialog(this).buildLoadingDialog();

        setOnClikListener(binding_img, binding_get_code, binding_next_btn);


        // The listener is given the clear icon and the phone field; a click on that icon empties
        // the field in widgetClick.
        binding_edit_phoneNumber.addTextChangedListener(new BaseInputTextListener(binding_img, binding_edit_phoneNumber, "phone"));

        //设置输入最大值
        setFilters(binding_edit_phoneNumber, 13);
        setFilters(binding_edit_validateCode, 6);
    }

    @Override
    public void widgetClick(int id) {
        switch (id) {
            case R.id.binding_img:
                binding_edit_phoneNumber.setText("");
                break;
            case R.id.binding_get_code: //获取验证码
                // Empty input is rejected before the format check, so each failure gets its own
                // message and no request is sent.
                String phoneNumber = getEdtText(binding_edit_phoneNumber);
                if (isEmpty(phoneNumber)) {
                    ToastUtils.error("手机号不能为空");
                    return;
                }

                if (!NumberFormatUtils.isVerificationNo(phoneNumber)) {
                    ToastUtils.error("手机号码格式不正确");
                    return;
                }

                countDownTimerUtils = new CountDownTimerUtils(mContext, binding_get_code);

                mPresenter.requestVerCode(phoneNumber);
                break;
            case R.id.binding_next_btn:
                String number = getEdtText(binding_edit_phoneNumber);
                String verCode = getEdtText(binding_edit_validateCode);

                // Unlike the code request, this path runs no format check. It tests the id, the
                // number and the code for emptiness in that order, and the first empty one stops
                // the request.
                if (isEmpty(wechatId)) {
                    ToastUtils.error("wechatid为空");
                    return;
                }
                if (isEmpty(number)) {
                    ToastUtils.error("手机号不能为空");
                    return;
                }
                if (isEmpty(verCode)) {
                    ToastUtils.error("验证码不能为空");
                    return;
                }

                mPresenter.bindPhoneNumber(number, verCode, wechatId);
                break;
        }
    }

    @Override
    public void bindSuccess(String msg) {
        ToastUtils.success(msg);
        $startActivity(SettingPassWordActivity.class);

    }

    @Override
    public void bindFail(String error) {
        ToastUtils.error(error);
    }

    @Override
    public void loginSuccess(String msg) {
        $startActivity(MenuActivity.class, "id",4);
        ToastUtils.success(msg);

    }

    @Override
    public void responseVerCode(Object obj) {


        // Success is decided by the response text containing the success phrase. Any other text is
        // shown as an error and the countdown stays idle.
        if (obj.toString().contains("验证码获取成功")) {
            countDownTimerUtils.start();
            ToastUtils.success(obj.toString());
        } else {
            ToastUtils.error(obj.toString());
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave this screen with it;
        // other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the loading dialog and cancels the countdown so neither outlives the activity. The
     * null check on the timer covers a screen destroyed before any code was requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
