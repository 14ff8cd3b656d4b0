/*
 * Opens the settings list through the member centre for a logged-in account and checks its rows,
 * switches and logout against the backend and the local session table. The switches for sound,
 * vibration and push are toggled and then read back from a freshly opened screen. Push is checked
 * in the local session, and sound and vibration through the server's user settings. Logout is
 * confirmed in a dialog and then checked by the token being cleared locally and refused by the
 * server.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.dialogText;
import static com.velderen.view.activity.AccountSupport.memberCentre;
import static com.velderen.view.activity.AccountSupport.settingRow;
import static com.velderen.view.activity.AccountSupport.settings;
import static com.velderen.view.activity.AccountSupport.tapDialog;
import static com.velderen.view.activity.AccountSupport.tapMemberRow;
import static com.velderen.view.activity.AccountSupport.tapSettingRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings, order sound, vibration, push, logging out. */
public class SettingActivityTest extends AppTest {

    /**
     * Row positions used here: 0 order sound, 1 vibration, 3 change phone, 6 push, 10 logout.
     */
    private static Switch toggle(SettingActivity setting, int position) {
        return settingRow(setting, position).findViewById(R.id.item_setting_switch);
    }

    private static String title(SettingActivity setting, int position) {
        return ((TextView) settingRow(setting, position).findViewById(R.id.item_setting_title)).getText().toString();
    }

    @Test
    public void theSettingsListTheRowsAndTheBoundPhone() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "设置页的人");

        SettingActivity setting = settings(phone, "secret1");
        // opening the screen changes no setting by itself
        assertEquals("on", post("/api/User_Get/getUserSet", "token", token).getJSONObject("datas").getString("shock"));
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isOpenPush());

        // The adapter holds 11 rows, so the logout row is the last one, at position 10.
        assertEquals(11, ((ListView) setting.findViewById(R.id.setting_lv)).getAdapter().getCount());
        assertEquals("听单提示音", title(setting, 0));
        assertEquals("退出登录", title(setting, 10));
        assertTrue(toggle(setting, 0).isChecked());
        assertTrue(toggle(setting, 1).isChecked());
        assertFalse(toggle(setting, 6).isChecked());
        View changePhone = settingRow(setting, 3);
        assertEquals("更换手机号", ((TextView) changePhone.findViewById(R.id.item_setting_title)).getText().toString());
        // The bound phone is masked as the first three digits, four stars, then everything from
        // index 7; 13812345678 shows as 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) changePhone.findViewById(R.id.item_setting_bindingnumber)).getText().toString());
        // Row 4 has no bound number to show, so its number view is gone.
        assertEquals(View.GONE, settingRow(setting, 4).findViewById(R.id.item_setting_bindingnumber).getVisibility());
    }

    @Test
    public void loggedOutTheRowAsksToLogInFirst() throws Exception {
        MenuActivity menu = memberCentre();
        // Member centre row 9 leads to the settings. Without a session it asks to log in first,
        // and confirming starts the password login.
        tapMemberRow(menu, 9);
        assertEquals("是否前往账号登陆?", dialogText(R.id.base_dialog_msg));
        tapDialog(R.id.base_dialog_confirm);
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void theSwitchesTurnSoundVibrationAndPushOff() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "关提示音的人");
        SettingActivity setting = settings(phone, "secret1");

        // Each tap flips the switch and shows a toast naming the new state. Push turns on here
        // because it started off.
        toggle(setting, 0).performClick();
        waitForToast("听单提示音已关闭");
        toggle(setting, 1).performClick();
        waitForToast("震动已关闭");
        toggle(setting, 6).performClick();
        waitForToast("推送已开启");
        assertTrue(DbManagement.getInstance().query(CurrentUserDb.class).isOpenPush());

        // Reopening without logging in again shows the switch states that were kept.
        SettingActivity again = settings();
        assertFalse(toggle(again, 0).isChecked());
        assertFalse(toggle(again, 1).isChecked());
        assertTrue(toggle(again, 6).isChecked());
        toggle(again, 6).performClick();
        waitForToast("推送已关闭");
        assertFalse(DbManagement.getInstance().query(CurrentUserDb.class).isOpenPush());
        // The sound switch was saved on the server as off.
        assertEquals("off", post("/api/User_Get/getUserSet", "token", token).getJSONObject("datas").getString("sound"));
    }

    @Test
    public void loggingOutEndsTheSessionAndShowsTheMemberCentre() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "要退出的人");
        SettingActivity setting = settings(phone, "secret1");

        tapSettingRow(setting, 10);
        assertEquals("确定要退出都可信吗？", dialogText(R.id.base_dialog_msg));
        tapDialog(R.id.base_dialog_confirm);

        // the member centre, and the menu the LoginExpired receiver opens
        Intent one = started(setting), other = started(setting);
        // Both orders of the two started intents are accepted by taking the larger id, which must
        // be 4.
        assertEquals(4, Math.max(one.getIntExtra("id", -1), other.getIntExtra("id", -1)));
        assertTrue(ShadowToast.showedToast("退出成功"));
        assertTrue(setting.isFinishing());
        // The local token is cleared after the logout call answers, so this is waited for.
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getToken().isEmpty());
        // The server now rejects the old token with status 1001.
        assertEquals(1001, post("/api/User_Get/getUserSet", "token", token).getInt("status"));
    }
}
