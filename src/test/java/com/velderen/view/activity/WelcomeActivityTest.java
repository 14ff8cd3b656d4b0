/*
 * Checks where WelcomeActivity sends the user: to NavigationPageActivity on the first launch, to
 * the menu on later launches, and to the offline screen when there is no active network. The
 * offline screen's retry button is tested both without a network, where it offers the system
 * settings, and with the network restored, where it restarts the welcome screen. The
 * NetWorkStatUtils singleton is reset around each test, because it keeps the connectivity service
 * it first saw.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.dialogText;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.velderen.AppTest;
import com.velderen.utils.NetWorkStatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The launch's routing (later launches, no network) and the retry when offline. */
public class WelcomeActivityTest extends AppTest {

    /** NetWorkStatUtils keeps the connectivity service of the application it first saw. */
    @Before
    @After
    public void forgetNetworkState() {
        // Running both before and after each test keeps every test in this class and in other
        // classes from reading connectivity through an application that has already been replaced.
        ReflectionHelpers.setStaticField(NetWorkStatUtils.class, "mInstance", null);
    }

    private static WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void aLaterLaunchGoesStraightToTheMenu() throws Exception {
        // Following the first launch to NavigationPageActivity is what makes the next launch a
        // later one.
        follow(launch(), NavigationPageActivity.class);

        WelcomeActivity second = launch();

        assertEquals(MenuActivity.class.getName(), started(second).getComponent().getClassName());
        // The welcome screen finishes itself, so Back from the menu does not return to it.
        assertTrue(second.isFinishing());
    }

    @Test
    public void backWithinTheTwoSecondsOpensNothingLater() throws Exception {
        // Pressing Back and destroying the screen, then sleeping 2.5 s (past the two seconds the
        // test name refers to), checks that no delayed start fires after the screen is gone.
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.get().onBackPressed();
        welcome.pause().stop().destroy();
        Thread.sleep(2500);
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheLaunchShowsTheOfflineScreenWhoseRetryChecksAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that the second half of the test can bring the
        // network back.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // Setting a null active network makes the device look offline to the code that checks
        // connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);

        WelcomeActivity welcome = launch();
        NetworkDisconnectionActivity offline = follow(welcome, NetworkDisconnectionActivity.class);
        assertTrue(welcome.isFinishing());

        tap(offline, R.id.again_load_btn);
        // The loading dialog is shown at once, and the error dialog replaces it later, so the test
        // waits for the error title.
        assertEquals("正在检查网络设置...", dialogText(R.id.dialog_loading_msg));
        waitUntil(() -> "网络错误".equals(dialogText(R.id.base_dialog_title)));
        assertEquals("是否前往网络设置", dialogText(R.id.base_dialog_msg));
        // Confirming the dialog opens the system wireless settings.
        tapDialog(R.id.base_dialog_confirm);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started(offline).getAction());

        // With the network restored, a retry starts WelcomeActivity again and finishes the offline
        // screen.
        shadowOf(cm).setActiveNetworkInfo(network);
        tap(offline, R.id.again_load_btn);
        assertEquals(WelcomeActivity.class.getName(), started(offline).getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }
}
