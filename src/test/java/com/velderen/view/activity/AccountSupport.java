package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velderen.AppTest;
import com.velderen.view.activity.wxapi.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the account tests share: the member centre's and the settings' rows, the app's own dialogs
 * (DialogBuilder, LoadingDialog), typing and tapping with the app's 500 ms click guard respected.
 */
final class AccountSupport extends AppTest {

    private static long lastTap;

    private AccountSupport() {
    }

    /** MenuActivity on the member centre tab. */
    static MenuActivity memberCentre() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> menu.findViewById(R.id.member_center_lv) != null);
        return menu;
    }

    /** Taps a row of the member centre's list (3 新手帮助, 6 用户协议, 7 关于, 9 设置). */
    static void tapMemberRow(MenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.member_center_lv);
        list.getAdapter().getView(position, null, list).findViewById(R.id.member_center_layout).performClick();
    }

    /** Logs in, opens the member centre and its row 设置; returns the settings once its list shows. */
    static SettingActivity settings(String phone, String password) throws Exception {
        login(phone, password);
        return settings();
    }

    /** The logged-in user opens the member centre and its row 设置; returns it once its list shows. */
    static SettingActivity settings() throws Exception {
        MenuActivity menu = memberCentre();
        tapMemberRow(menu, 9);
        SettingActivity setting = follow(menu, SettingActivity.class);
        waitUntil(() -> ((ListView) setting.findViewById(R.id.setting_lv)).getAdapter() != null);
        return setting;
    }

    /** A row of the settings list, as the list shows it. */
    static View settingRow(SettingActivity setting, int position) {
        ListView list = setting.findViewById(R.id.setting_lv);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of the settings (3 更换手机号, 4 修改密码, 5 账户管理, 8 账号切换, 10 退出登录). */
    static void tapSettingRow(SettingActivity setting, int position) {
        settingRow(setting, position).findViewById(R.id.item_setting_layou).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view, waiting first until the screen's guard against double taps (500 ms) lets it through. */
    static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    static void tap(View view) throws Exception {
        waitUntil(() -> System.currentTimeMillis() - lastTap > 600);
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    /** The dialog shown last if it is showing, else null. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * A text of the showing dialog (base_dialog_title, base_dialog_msg, dialog_loading_msg, …), null
     * when no showing dialog has that view.
     */
    static String dialogText(int id) {
        TextView view = dialog() == null ? null : (TextView) dialog().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps a button of the dialog shown last (base_dialog_confirm, base_dialog_cancel, dialog_jump_btn). */
    static void tapDialog(int id) {
        dialog().findViewById(id).performClick();
    }

    /**
     * The WeChat login screen, reached from the password login; the agreement ticked and the button
     * tapped, which here only warns: WeChat is not installed on the host.
     */
    static WeiChatLoginActivity askWeChat() throws Exception {
        AdminAndPassWordLoginActivity login = Robolectric.buildActivity(AdminAndPassWordLoginActivity.class).setup().get();
        tap(login, R.id.admin_login_to_weichat);
        WeiChatLoginActivity screen = follow(login, WeiChatLoginActivity.class);
        assertFalse(screen.findViewById(R.id.weichat_login_btn).isEnabled());
        tap(screen, R.id.wechat_checkbox_layout);
        assertTrue(screen.findViewById(R.id.weichat_login_btn).isEnabled());
        tap(screen, R.id.weichat_login_btn);
        assertEquals("客官,你还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        return screen;
    }

    /**
     * WeChat's answer to the app's auth request, delivered as WeChat delivers it: WXEntryActivity
     * started with the answer's bundle in the SDK's message envelope (content, sender, checksum).
     */
    static WXEntryActivity weChatAnswers(int errCode, String code) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = errCode;
        answer.code = code;
        answer.state = "wechat_sdk_login";
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        String from = "com.tencent.mm";
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, from));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /** The user agreed in WeChat, which gives the app this auth code. */
    static WXEntryActivity weChatAgrees(String code) {
        return weChatAnswers(BaseResp.ErrCode.ERR_OK, code);
    }
}
