/*
 * Tests the password change reached from the settings screen. open logs in through settings and
 * follows the row into the change screen. change types the old password and the new one twice,
 * then taps submit. The success test checks that the stored account ends up logged out with its
 * password cleared and that the new password then works. The refusal test walks through the two
 * local checks and the two server errors, each of which is shown in its own error view.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.dialogText;
import static com.velderen.view.activity.AccountSupport.settings;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.tapDialog;
import static com.velderen.view.activity.AccountSupport.tapSettingRow;
import static com.velderen.view.activity.AccountSupport.text;
import static com.velderen.view.activity.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velderen.AppTest;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the password with the old one (settings row 修改密码). */
public class ChangePassWordActivityTest extends AppTest {

    /** Logs in and opens settings → 修改密码. */
    static ChangePassWordActivity open(String phone, String password) throws Exception {
        SettingActivity setting = settings(phone, password);
        tapSettingRow(setting, 4);
        return follow(setting, ChangePassWordActivity.class);
    }

    private static void change(ChangePassWordActivity screen, String old, String new1, String new2) throws Exception {
        type(screen, R.id.change_pw_edit_validatecode, old);
        type(screen, R.id.change_pw_edit_passwod1, new1);
        type(screen, R.id.change_pw_edit_passwod2, new2);
        tap(screen, R.id.change_pw_submit);
    }

    @Test
    public void theNewPasswordIsSetAndTheUserLogsInAgainWithIt() throws Exception {
        String phone = newPhone();
        account(phone, "oldpass1", "改密码的人");
        ChangePassWordActivity screen = open(phone, "oldpass1");

        change(screen, "oldpass1", "newpass2", "newpass2");

        // The dialog and the toast carry different texts. The test waits on the dialog because it
        // appears only after the server answers.
        waitUntil(() -> "密码修改成功".equals(dialogText(R.id.dialog_jump_msg)));
        assertEquals("密码修改成功,请重新登录", ShadowToast.getTextOfLatestToast());
        // Row 1 is the account logged in here; after the change its stored password is null and
        // its login flag is false, so the app must ask for a login again.
        User account = DbManagement.getInstance().query(User.class, 1);
        assertNull(account.getPassword());
        assertFalse(account.isLogin());
        // Confirming the dialog finishes this screen and opens the login page, where the new
        // password is then accepted.
        tapDialog(R.id.dialog_jump_btn);
        assertTrue(screen.isFinishing());
        follow(screen, AdminAndPassWordLoginActivity.class);
        login(phone, "newpass2");
    }

    @Test
    public void aWrongOldPasswordOrAShortOrUnconfirmedNewOneIsRefused() throws Exception {
        String phone = newPhone();
        account(phone, "oldpass1", "输错的人");
        ChangePassWordActivity screen = open(phone, "oldpass1");

        // An empty new password and a mismatched confirmation are both caught on the device by
        // toasts.
        change(screen, "oldpass1", "", "newpass2");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        change(screen, "oldpass1", "newpass2", "newpass3");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A wrong old password comes back from the server and is shown in the first error view.
        change(screen, "wrongpw", "newpass2", "newpass2");
        waitUntil(() -> screen.findViewById(R.id.changenumber_pw_error1).getVisibility() == View.VISIBLE);
        assertEquals("旧密码错误", text(screen, R.id.changenumber_pw_error1));
        // A three-character password passes the local checks but is refused by the server for
        // being under six characters. It shows in the second error view, and the first view is
        // hidden again, so only the latest error stays visible.
        change(screen, "oldpass1", "abc", "abc");
        waitUntil(() -> screen.findViewById(R.id.changenumber_pw_error2).getVisibility() == View.VISIBLE);
        assertEquals("设置的密码长度少于6位", text(screen, R.id.changenumber_pw_error2));
        assertEquals(View.GONE, screen.findViewById(R.id.changenumber_pw_error1).getVisibility());
    }
}
