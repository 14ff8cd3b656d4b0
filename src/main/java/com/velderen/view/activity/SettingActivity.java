/*
 * Settings screen whose rows are drawn by SettingListViewAdapter, which calls back here through
 * SettingItemClickListener. initView formats the bound phone number and, when a token exists, asks
 * the presenter for the server-side settings. getUserSetSuccess then builds the adapter with three
 * switch states, in the order sound, vibration, push. Sound changes go to the push helper and the
 * server, vibration changes go to the server, and push changes go to the push helper and the local
 * user table. Logout shows a confirmation dialog before calling the presenter.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.view.View;

import com.velderen.adapter.SettingListViewAdapter;
import com.velderen.bean.GetUerSetBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.helper.UmengPushHelper;
import com.velderen.mvp.contract.SettingContract;
import com.velderen.mvp.presenter.SettingPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.NumberFormatUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.VibratorUtils;
import com.velderen.view.custom.MyListView;
import com.velderen.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseMvpActivity<SettingPresenter, SettingContract.ISettingView> implements SettingContract.ISettingView, SettingListViewAdapter.SettingItemClickListener {

    @Override
    protected SettingPresenter CreatePresenter() {
        return new SettingPresenter();
    }

    @ViewInject(R.id.setting_lv)
    MyListView setting_lv;
    /**
     * Built in initView before any request, so showLoading and hideLoading have a dialog to use.
     */
    LoadingDialog loadingDialog;

    private SettingListViewAdapter adapter;
    /**
     * Made by NumberFormatUtils.phoneNumberSub from the bound number. It stays an empty string
     * when no number is bound.
     */
    private String number = "";
    /**
     * Switch states filled by getUserSetSuccess in this order: index 0 sound, 1 vibration, 2 push.
     */
    private List<Boolean> isOnSwitch;

    @Override
    protected void initView() {
        String bindNumber = querInfoTable().getBindingNumber();
        loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在加载...");
        if (!isEmpty(bindNumber)) {
            number = NumberFormatUtils.phoneNumberSub(bindNumber);
        }
        // Without a token no settings request is made, so no adapter is ever set on the list.
        if (!isTokenEmpty()) {
            mPresenter.getUserSet();
        }
    }


    @Override
    public void outLoginResult(Object obj) {
        // Success is recognised by the reply text containing 退出成功. Any other text is shown as an
        // error toast.
        if (obj.toString().contains("退出成功")) {
            ToastUtils.success("退出成功");
            finish();
            // Closes this screen and opens MenuActivity with id 4.
            $startActivity(MenuActivity.class, "id", 4);
        } else {
            ToastUtils.error(obj.toString());
        }
    }

    @Override
    public void onBeepSwitchChanged(boolean isChecked) { // 提示音开关
        if (isChecked) {
            UmengPushHelper.newInstance().openSound();
        }else {
            UmengPushHelper.newInstance().closeSound();
        }
        // The server gets "on" or "off", the same strings getUserSetSuccess compares against.
        mPresenter.userSetSound(isChecked ? "on" : "off");
        VibratorUtils.newInstance().vib();
    }

    @Override
    public void onShockSwitchChanged(boolean isChecked) { // 震动开关
        // Vibration is only sent to the server. No local helper is switched here.
        mPresenter.userSetVib(isChecked ? "on" : "off");
        VibratorUtils.newInstance().vib();
    }

    @Override
    public void onPushSwitchChanged(boolean isChecked) { // 消息推送开关
        if (isChecked) {
            UmengPushHelper.newInstance().enablePush();
        } else {
            UmengPushHelper.newInstance().disablePush();
        }
        // The push state is kept in the local CurrentUserDb table, which is why getUserSetSuccess
        // reads it from there and not from the server reply.
        mDbManagement.update(CurrentUserDb.class, "isOpenPush", isChecked);
        VibratorUtils.newInstance().vib();
    }

    @Override
    public void onChangeMobile() { // 修改手机号
        $startActivity(ChangePhoneNumberActivity.class);
    }

    @Override
    public void onUpdatePassWord() { // 修改登录密码
        $startActivity(ChangePassWordActivity.class);
    }

    @Override
    public void onAccountManagement() { // 账号管理
        $startActivity(AccountManagementActivity.class);
    }

    @Override
    public void onAccountSwitch() { // 账户切换
        $startActivity(SwitchAccountActivity.class);
    }

    @Override
    public void onDropOutLogin() { // 退出登录
        setBaseDiaLog("退出登录", "确定要退出都可信吗？", "算了", "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The token is read when the dialog button is clicked. The logout request is
                // skipped when no token is stored.
                String token = querInfoTable().getToken();
                if (!isTokenEmpty()) {
                    mPresenter.outLogin(token);
                }
            }
        });
    }

    @Override
    public void getUserSetSuccess(GetUerSetBean bean) {
        isOnSwitch = new ArrayList<>();
        // equals("on") makes any other value, including "off", false.
        boolean isOpenSound = bean.getDatas().getSound().equals("on");
        boolean isOpenVib = bean.getDatas().getShock().equals("on");
        boolean isOpenPush = querInfoTable().isOpenPush();
        isOnSwitch.add(isOpenSound);
        isOnSwitch.add(isOpenVib);
        isOnSwitch.add(isOpenPush);
        // Each reply builds a new adapter and replaces the one on the list.
        adapter = new SettingListViewAdapter(this, number, isOnSwitch);
        setting_lv.setAdapter(adapter);
        adapter.setSettingItemClickListener(this);

    }

    @Override
    public void userSetSoundSuccess(String msg) {
        ToastUtils.success(msg);
    }

    @Override
    public void userSetVibSuccess(String msg) {  //震动开关设置
        ToastUtils.success(msg);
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
        }).setMiddleTitleText("设置").build();
    }
}
