/*
 * Tests two MenuActivity behaviours. Links from the server's share endpoint are opened as
 * ACTION_VIEW intents. Logged out, they lead to password login. Logged in, they lead to the
 * demand, another user's page, or my own edit page. Pressing back warns with a toast, and a second
 * press within two seconds finishes the activity, kills the process and calls System.exit(0).
 * NoExit is installed as the security manager only around those presses; it records the exit
 * status and throws, so the test JVM keeps running.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Opening a shared link, leaving the app with two presses of back. */
public class MenuActivityLinksAndExitTest extends AppTest {

    /** Opens a link the stand-in made for sharing, as the system hands it to the app. */
    private static MenuActivity open(String link) {
        return Robolectric.buildActivity(MenuActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static String share(String token, String key, String value) throws Exception {
        // The share endpoint returns the link to open under datas.url.
        return post("/api/User/Share", "token", token, key, value).getJSONObject("datas").getString("url");
    }

    @Test
    public void aSharedLinkOpensTheDemandOrTheUserOrAsksToLogIn() throws Exception {
        String phone = newPhone();
        String token = account(phone, "secret1", "分享者");
        String other = account(newPhone(), "secret1", "被分享的人");
        // The other user's id serves both as the share value and to check the extra passed on.
        String otherId = post("/api/User/getUserInfo", "token", other).getJSONObject("datas").getString("id");
        // A demand posted as the other user, of which only the supdemid is kept.
        String supdemid = post("/api/Supdem/releaseSupdem", "token", other, "title", "链接里的需求", "types", "购买",
                "mode", "1", "address", "成都市天府大道北段1700号", "supdemlatitude", "30.5728",
                "supdemlongitude", "104.0668", "requirement", "要求").getJSONObject("datas").getString("supdemid");

        // No one is logged in yet, so the link leads to the login screen instead of the profile.
        MenuActivity loggedOut = open(share(token, "userid", otherId));
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(loggedOut).getComponent().getClassName());

        login(phone, "secret1");
        CurrentUserDb me = DbManagement.getInstance().query(CurrentUserDb.class);
        Intent demand = started(open(share(token, "supdemid", supdemid)));
        assertEquals(AnnouncementDetailsActivity.class.getName(), demand.getComponent().getClassName());
        assertEquals(supdemid, demand.getStringExtra("supdemid"));
        // The demand screen receives the logged-in user's stored latitude along with the id.
        assertEquals(me.getLatitude(), demand.getStringExtra("latitude"));

        MenuActivity under = open(share(token, "userid", otherId));
        // A user link first checks the main page tab, then starts the profile viewer.
        assertTrue(((RadioButton) under.findViewById(R.id.menu_main_page)).isChecked());
        Intent user = started(under);
        assertEquals(InquireOtherPeopleActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(otherId, user.getStringExtra("userid"));

        // A link to my own id opens the edit page of my profile instead of the viewer.
        Intent mine = started(open(share(token, "userid", me.getUserid())));
        assertEquals(PersonaEditMainPageActivity.class.getName(), mine.getComponent().getClassName());
    }

    /** Refuses System.exit, remembering the status the app asked for. */
    private static final class NoExit extends SecurityManager {
        /**
         * Stays null until checkExit is called. A null after the second press shows no exit was
         * attempted.
         */
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops System.exit from shutting down the test JVM. The test catches the
            // exception around the third press.
            throw new SecurityException("exit " + status);
        }

        /**
         * Both checkPermission overloads allow everything, so Robolectric and the test keep
         * working while this manager is installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }
    }

    private static void back(MenuActivity menu) {
        // One down event counts as one back press here.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backOnceWarnsAndBackAgainWithinTwoSecondsEndsTheApp() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 2)).setup().get();
        NoExit noExit = new NoExit();
        // Installed just before the presses and removed in finally, so a failing assert cannot
        // leave it in place for later tests.
        System.setSecurityManager(noExit);
        try {
            back(menu);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            // Moves the paused main clock past two seconds, so the next press counts as a first
            // press and warns again instead of exiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // Clears the toast, so the next assert sees only the toast from the next press.
            ShadowToast.reset();
            back(menu);
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
            assertFalse(menu.isFinishing());
            assertNull(noExit.status);

            try {
                // Third press, within two seconds of the second, so it takes the exit path and
                // NoExit throws.
                back(menu);
            } catch (SecurityException refused) {
                // System.exit, refused here
            }
        } finally {
            System.setSecurityManager(null);
        }
        // Before exiting, the app finished the activity, killed its own process and asked for
        // status 0.
        assertTrue(menu.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(Integer.valueOf(0), noExit.status);
    }
}
