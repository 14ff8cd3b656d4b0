/*
 * Phone-and-password login screen in MVP form. The activity gathers input and routes clicks, while
 * AdminPresenter logs in and calls back loginSuccess, loginFail, showLoading and hideLoading. An
 * optional "id" in the launch bundle records the origin: when it is "1", leaving by the back
 * button or back key first reopens MenuActivity with id 2. Success always opens MenuActivity with
 * id 2 and finishes. The verification-code and WeChat links open those screens without finishing
 * this one.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.mvp.contract.AdminLoginContract;
import com.velderen.mvp.presenter.AdminPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 后台功能管理  手机号和密码的登录页面
 *
 */
@ContentView(R.layout.activity_admin_login)
public class AdminAndPassWordLoginActivity extends BaseMvpActivity<AdminPresenter, AdminLoginContract.ILoginView> implements AdminLoginContract.ILoginView{
    @ViewInject(R.id.admin_login_edit_phoneNumber)
    EditText admin_login_edit_phoneNumber;
    @ViewInject(R.id.admin_login_img)
    ImageView admin_login_img;//清空内容的按钮
    @ViewInject(R.id.admin_login_input_password)
    EditText admin_login_input_password;//输入密码栏
    @ViewInject(R.id.admin_login_visibility)
    ImageView admin_login_visibility;//密码是否显示的按钮
    @ViewInject(R.id.admin_login_btn)
    Button admin_login_btn;//登录按钮
    @ViewInject(R.id.admin_login_to_vercode)
    TextView admin_login_to_vercode;
    @ViewInject(R.id.admin_login_to_weichat)
    LinearLayout admin_login_to_weichat;
    @ViewInject(R.id.adming_login_back)
    RelativeLayout adming_login_back;
    /**
     * Built in initView; showLoading and hideLoading rely on initView having run before the
     * presenter reports progress.
     */
    private LoadingDialog loadingDialog;
    /**
     * Defaults to "0"; only "1" changes what back navigation does.
     */
    private String id = "0";

    @Override
    protected AdminPresenter CreatePresenter() {
        return new AdminPresenter();
    }

    @Override
    public void initView() {
        //登录视图加载
        loadingDialog = new LoadingDialog(this).buildLoadingDialog("登录中...");
        //后台登录后返回前台的时候
        Bundle bundle = getBundle();
        if(bundle!=null)
            id = bundle.getString("id");
        //设置点击事件
        setOnClikListener(admin_login_img,admin_login_visibility,adming_login_back,admin_login_to_vercode,admin_login_btn,admin_login_to_weichat);
        //设置编辑栏的内容变化监听
        setTextChangedListener(admin_login_edit_phoneNumber,admin_login_img,"phone");
        //输入长度限制
        setFilters(admin_login_edit_phoneNumber, 13);
        setTextChangedListener(admin_login_input_password,admin_login_visibility);
        setFilters(admin_login_input_password, 18);
    }

    @Override
    public void widgetClick(int vid) {
        switch (vid){
            case R.id.admin_login_img:
                admin_login_edit_phoneNumber.setText("");
                break;
            case R.id.admin_login_visibility:
                setPassWordIsVisible(admin_login_visibility,admin_login_input_password);
                break;
            case R.id.adming_login_back://返回
                // Only a screen opened with id "1" reopens the menu; in every case this screen
                // then finishes.
                if(id.equals("1"))
                    $startActivity(MenuActivity.class,"id",2);
                finish();
                break;
            case R.id.admin_login_to_vercode:
                $startActivity(VerificationCodeLoginActivity.class);
                break;
            case R.id.admin_login_btn:
                String phoneNumber = getEdtText(admin_login_edit_phoneNumber);
                String passWord = getEdtText(admin_login_input_password);
                // The two-argument isEmpty below shows a toast for the first missing field. The
                // presenter is called only when both fields are non-empty.
                if(!this.isEmpty(phoneNumber,passWord))
                    mPresenter.adminLogin(phoneNumber,passWord);
                break;
            case R.id.admin_login_to_weichat:
                $startActivity(WeiChatLoginActivity.class);
                break;
        }
    }

    /**
     * Checks the phone first, so with both fields empty only the phone message appears. Returns
     * true when a field is missing; the password check uses the inherited one-argument isEmpty.
     */
    private boolean isEmpty(String number,String password) {
        boolean flag = false;
        if(number.isEmpty()){
            ToastUtils.error("手机号不能为空");
            flag = true;
        }else if(isEmpty(password)){
            ToastUtils.error("密码不能为空");
            flag = true;
        }
        return flag;
    }

    @Override
    public void loginSuccess(String msg) {
        // The message is unused. This screen finishes so back from the menu does not return to the
        // login form.
        $startActivity(MenuActivity.class,"id",2);
        finish();
    }

    @Override
    public void loginFail(String error) {
        ToastUtils.error(error);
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
        // Handles the back key like the on-screen back button and returns false without calling
        // the superclass. Other keys go to the superclass.
        if(KeyEvent.KEYCODE_BACK==keyCode){
            if(id.equals("1"))
                $startActivity(MenuActivity.class,"id",2);
            finish();
            return  false;
        }
        return super.onKeyDown(keyCode,event);
    }
}
