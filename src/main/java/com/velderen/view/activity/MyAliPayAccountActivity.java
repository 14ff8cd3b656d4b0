/*
 * Lets the user view and bind an Alipay account and holder name, handing the save to
 * MyAlipayPresenter and reacting to its success and failure callbacks. initView fills the fields
 * from the stored user info and, when both values exist, opens in a read-only mode. The save
 * button's own text, 修改 or 保存, is the mode flag that widgetClick checks. The id from the launching
 * bundle decides where a successful bind and the back arrow lead.
 */
package com.velderen.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velderen.mvp.contract.MyAlipayContract;
import com.velderen.mvp.presenter.MyAlipayPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的支付宝账号界面
 */

@ContentView(R.layout.activity_my_alipay)
public class MyAliPayAccountActivity extends BaseMvpActivity<MyAlipayPresenter, MyAlipayContract.IMyAlipayView> implements MyAlipayContract.IMyAlipayView {

    @ViewInject(R.id.my_alipay_name_del)
    ImageView my_alipay_name_del;

    @ViewInject(R.id.my_alipay_name)
    EditText my_alipay_name;

    @ViewInject(R.id.my_alipay_name_layout)
    RelativeLayout my_alipay_name_layout;

    @ViewInject(R.id.my_alipay_account_del)
    ImageView my_alipay_account_del;

    @ViewInject(R.id.my_alipay_account)
    EditText my_alipay_account;

    @ViewInject(R.id.my_alipay_save)
    Button my_alipay_save;

    /**
     * Stays empty unless the launching bundle carries "id". Whether it is empty picks the
     * navigation after a bind and on back.
     */
    private String id = "";

    private LoadingDialog loadingDialog;//加载框

    @Override
    protected MyAlipayPresenter CreatePresenter() {
        return new MyAlipayPresenter();
    }

    @Override
    protected void initView() {
        if (getBundle() != null) id = getBundle().getString("id");
        String account = querInfoTable().getUserAlipayAccount(); //获取支付宝账号
        String name = querInfoTable().getUserAlipayName();//获取支付宝绑定姓名
        // Built only here, so showLoading and hideLoading depend on initView having run first.
        loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在绑定...");
        // Read-only mode needs both values. With only one stored, the form opens editable, with
        // the name row visible and the button keeping its layout text.
        if (!isEmpty(account) && !isEmpty(name)){
            my_alipay_account.setText(account);
            my_alipay_name.setText(name);
            my_alipay_name_layout.setVisibility(View.GONE);
            my_alipay_save.setText("修改");
            // Turning off both focus flags keeps the account field from taking input until 修改
            // turns them back on.
            my_alipay_account.setFocusable(false);
            my_alipay_account.setFocusableInTouchMode(false);
        }
        setOnClikListener(my_alipay_name_del, my_alipay_account_del, my_alipay_save);
        setTextChangedListener(my_alipay_name, my_alipay_name_del);
        setTextChangedListener(my_alipay_account, my_alipay_account_del);
        // Length limits handed to setFilters: 16 for the name and 18 for the account.
        setFilters(my_alipay_name, 16);
        setFilters(my_alipay_account, 18);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.my_alipay_name_del:
                my_alipay_name.setText("");
                break;
            case R.id.my_alipay_account_del:
                my_alipay_account.setText("");
                break;
            case R.id.my_alipay_save:
                // From 修改, a tap opens editing and puts the cursor at the end of the account. The
                // next tap, now on 保存, validates and submits.
                if (my_alipay_save.getText().equals("修改")){
                    my_alipay_name_layout.setVisibility(View.VISIBLE);
                    my_alipay_save.setText("保存");
                    my_alipay_account.setFocusable(true);
                    my_alipay_account.setFocusableInTouchMode(true);
                    my_alipay_account.requestFocus();
                    my_alipay_account.setSelection(getEdtText(my_alipay_account).length());
                }else {
                    String account = getEdtText(my_alipay_account);
                    String name = getEdtText(my_alipay_name);
                    // Account is checked before name, so when both are empty only the account
                    // warning shows.
                    if (isEmpty(account)) {
                        ToastUtils.warning("请填写账号");
                    } else if (isEmpty(name)) {
                        ToastUtils.info("请填写姓名");
                    } else {
                        mPresenter.aliPayBing(account, name);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void aliPayBingSuccess(String msg) {
        ToastUtils.success(msg);
        // Without a launch id, a bind success opens SettingActivity before closing. With an id it
        // only closes.
        if (isEmpty(id)) {
            $startActivity(SettingActivity.class);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void aliPayBingFailure(String failure) {
        ToastUtils.error(failure);
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow does the reverse of a bind success: without an id it only closes,
                // and with one it opens SettingActivity first.
                if (isEmpty(id)) {
                    finish();
                } else {
                    $startActivity(SettingActivity.class);
                    finish();
                }
            }
        }).setMiddleTitleText("我的支付宝").build();
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }
}
