/*
 * Starts a WeChat login once the user ticks the agreement box, and opens the registration
 * agreement or privacy policy pages. The login button starts disabled, and toggling the checkbox
 * row keeps isArrgre and the button's enabled state in step. A login click checks through the
 * application's shared api that the WeChat client is installed, stores a preference flag, then
 * sends a SendAuth request; the result is not handled in this class. Both agreement links reuse
 * one Bundle and clear it before filling title, url and the two flags.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.app.BaseApplication;
import com.velderen.base.BaseActivity;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.CheckBoxSample;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 微信登录
 */
@ContentView(R.layout.activity_weichat_login)
public class WeiChatLoginActivity extends BaseActivity {


    @ViewInject(R.id.weichat_login_back)
    RelativeLayout weichat_login_back;
    @ViewInject(R.id.weichat_login_btn)
    RelativeLayout weichat_login_btn;
    @ViewInject(R.id.wechat_checkbox_layout)
    LinearLayout wechat_checkbox_layout;
    @ViewInject(R.id.wechat_checkbox)
    CheckBoxSample wechat_checkbox;
    @ViewInject(R.id.weichat_registration_agreement)
    TextView weichat_registration_agreement;
    @ViewInject(R.id.weichat_privacy_agreement)
    TextView weichat_privacy_agreement;

    /**
     * Mirrors the checkbox and is set only by the checkbox-row click.
     */
    private boolean isArrgre = false;
    /**
     * Shared by both agreement links and cleared before each use, so keys from the previous page
     * do not carry over.
     */
    private Bundle bundle = new Bundle();

    @Override
    public void initView() {
        // Stays disabled until the agreement box is ticked.
        weichat_login_btn.setEnabled(false);
        setOnClikListener(weichat_login_back,
                weichat_login_btn,
                wechat_checkbox_layout,
                weichat_registration_agreement,
                weichat_privacy_agreement);
    }

    @Override
    public void widgetClick(int id) {
        switch (id) {
            case R.id.wechat_checkbox_layout:
                // toggle flips the box first, so isChecked already reports the new state.
                wechat_checkbox.toggle();
                if (wechat_checkbox.isChecked()) {
                    isArrgre = true;
                    weichat_login_btn.setEnabled(true);
                } else {
                    isArrgre = false;
                    weichat_login_btn.setEnabled(false);
                }
                break;
            case R.id.weichat_login_back:
                finish();
                break;
            case R.id.weichat_login_btn:
                // Checked again here even though the button is disabled while the box is unticked.
                if (isArrgre) {
                    //判断是否安装微信客户端
                    boolean WXAppInstalled = BaseApplication.getInstance().api.isWXAppInstalled();
                    if (WXAppInstalled)
                        sendWeChatLoginRequest();
                    else {
                        ToastUtils.warning("客官,你还未安装微信客户端");
                    }
                } else {
                    ToastUtils.info("请先阅读用户注册协议");
                }
                break;
            case R.id.weichat_privacy_agreement:
                bundle.clear();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "http://portal.example/index/index/privatePolicy");
                bundle.putBoolean("isRegister", true);
                bundle.putBoolean("isLogin", true);
                $startActivity(AgreeProtocolActvity.class, bundle);
                break;
            case R.id.weichat_registration_agreement:
                bundle.clear();
                bundle.putString("title", "用户注册协议");
                bundle.putString("url", "http://portal.example/index/index/agree.html");
                bundle.putBoolean("isRegister", true);
                bundle.putBoolean("isLogin", true);
                $startActivity(AgreeProtocolActvity.class, bundle);
                break;
        }

    }

    /**
     * 向微信发起登录请求
     */
    private void sendWeChatLoginRequest() {
        // Stored before the request is sent, so the flag is already true if the user cancels
        // inside WeChat.
        SharedPreferencesUtil.getInctance("isWeChatLogin").put("isWeChatLogin", true);
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests user-info authorization; WeChat returns the state string
        // unchanged with its response, so the reply can be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        BaseApplication.getInstance().api.sendReq(req);
    }

    /**
     * 查询应用市场集合
     */
    private void inquireApplicationMarkets() {
        //查询应用市场集合
        Intent intent = new Intent();
        // Queries every activity in the app-market category.
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        String appPackagee = "market://details?id=com.tencent.mm";
        String mrketsPackagee = "";
        //得到点击应用市场的对应的包名
        List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
        // Each pass overwrites mrketsPackagee, so the last resolved market wins. Example: with two
        // markets, the second one's package is passed on; with none, the initial value is kept.
        for (int i = 0, m = infos.size(); i < m; i++) {
            //应用市场包名
            ResolveInfo info = infos.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            mrketsPackagee = activityInfo.packageName;
        }
        jumpApplicationMarkets(appPackagee, mrketsPackagee);
    }

    /**
     * 跳转到应用市场
     */
    private void jumpApplicationMarkets(String appPackagee, String mrketsPackagee) {
        //跳转到应用市场
        Intent intent = new Intent("android.intent.action.VIEW");
        // The market URI names the WeChat package, and setPackage limits the intent to the chosen
        // market app.
        Uri uri = Uri.parse(appPackagee);
        intent.setData(uri);
        intent.setPackage(mrketsPackagee);
        startActivity(intent);
    }
}
