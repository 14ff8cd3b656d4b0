/*
 * Drives the account switch screen, reached from settings row 8, through its list of saved
 * accounts. Accounts are added by logging in from the list's footer, and they stay listed once
 * each in the order they were added, with the current one marked. Tapping another account switches
 * the session to it and restarts the menu. The current account can be neither switched to nor
 * deleted, and deleting another one removes it from the list and from the saved users table.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.settings;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.tapSettingRow;
import static com.velderen.view.activity.AccountSupport.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Switching to another saved account, deleting one, adding one (settings row 账号切换). */
public class SwitchAccountActivityTest extends AppTest {

    private static SwitchAccountActivity open(SettingActivity setting) throws Exception {
        tapSettingRow(setting, 8);
        return follow(setting, SwitchAccountActivity.class);
    }

    /** The saved accounts the list shows, as "phone" or "phone ✓" for the one in use. */
    private static List<String> rows(SwitchAccountActivity screen) {
        ListView list = screen.findViewById(R.id.switch_account_lv);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean inUse = row.findViewById(R.id.item_switch_checked).getVisibility() == View.VISIBLE;
            rows.add(((TextView) row.findViewById(R.id.item_switch_number)).getText() + (inUse ? " ✓" : ""));
        }
        return rows;
    }

    /** The list's footer leads to the login, where the other account logs in. */
    private static void addAccount(SwitchAccountActivity screen, String phone) throws Exception {
        ListView list = screen.findViewById(R.id.switch_account_lv);
        tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.switch_add_account));
        AdminAndPassWordLoginActivity login = follow(screen, AdminAndPassWordLoginActivity.class);
        type(login, R.id.admin_login_edit_phoneNumber, phone);
        type(login, R.id.admin_login_input_password, "secret1");
        tap(login, R.id.admin_login_btn);
        follow(login, MenuActivity.class);
    }

    private static void tapRow(SwitchAccountActivity screen, int position) {
        ListView list = screen.findViewById(R.id.switch_account_lv);
        // Uses a newly built row view and passes the position as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String userid(String token) throws Exception {
        return post("/api/User/getUserInfo", "token", token).getJSONObject("datas").getString("id");
    }

    @Test
    public void addedAccountsAreListedOnceEach() throws Exception {
        String a = newPhone(), b = newPhone(), c = newPhone();
        account(a, "secret1", "甲");
        account(b, "secret1", "乙");
        account(c, "secret1", "丙");

        // `settings(a, ...)` logs in a, then b and c are each added through the footer.
        // `settings()` reuses the session of the most recent login.
        addAccount(open(settings(a, "secret1")), b);
        addAccount(open(settings()), c);

        // The accounts appear in the order they were added, once each, and c is current because it
        // was added last.
        assertEquals(List.of(a, b, c + " ✓"), rows(open(settings())));
    }

    @Test
    public void tappingASavedAccountSwitchesToIt() throws Exception {
        String a = newPhone(), b = newPhone();
        String tokenA = account(a, "secret1", "甲");
        account(b, "secret1", "乙");
        // Logging in a first saves it, and `settings(b, ...)` then makes b current in the second
        // row.
        login(a, "secret1");
        SwitchAccountActivity screen = open(settings(b, "secret1"));
        assertEquals(List.of(a, b + " ✓"), rows(screen));

        tapRow(screen, 1);
        // Tapping the current account only shows a toast and does not switch.
        assertEquals("当前账号无法切换", ShadowToast.getTextOfLatestToast());
        tapRow(screen, 0);

        Intent next = started(screen);
        // A switch restarts the menu with id 1, and the session takes a's user id and phone.
        assertEquals(1, next.getIntExtra("id", -1));
        assertEquals("用户切换成功", ShadowToast.getTextOfLatestToast());
        CurrentUserDb session = DbManagement.getInstance().query(CurrentUserDb.class);
        assertEquals(userid(tokenA), session.getUserid());
        assertEquals(a, session.getBindingNumber());
        assertEquals(List.of(a + " ✓", b), rows(open(settings())));
    }

    @Test
    public void aSavedAccountNotInUseCanBeDeleted() throws Exception {
        String a = newPhone(), b = newPhone();
        account(a, "secret1", "甲");
        account(b, "secret1", "乙");
        login(a, "secret1");
        login(b, "secret1");
        // Both accounts are saved and a is current, so row 0 is a and row 1 is b.
        SwitchAccountActivity screen = open(settings(a, "secret1"));
        ListView list = screen.findViewById(R.id.switch_account_lv);

        deleteRow(list, 0);
        assertEquals("当前账号无法删除..", ShadowToast.getTextOfLatestToast());
        deleteRow(list, 1);

        assertEquals("删除数据..", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(a + " ✓"), rows(screen));
        // Deleting b leaves a single saved user.
        assertEquals(1, DbManagement.getInstance().queryAll(User.class).size());
    }

    /** Swipes the row open and taps its menu button 删除. */
    private static void deleteRow(ListView list, int position) {
        // Builds the row from the adapter and clicks the first view with the text 删除; no swipe
        // gesture is sent.
        View row = list.getAdapter().getView(position, null, list);
        ArrayList<View> buttons = new ArrayList<>();
        row.findViewsWithText(buttons, "删除", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }
}
