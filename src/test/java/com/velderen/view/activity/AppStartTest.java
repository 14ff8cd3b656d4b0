/*
 * Runs the app's launch path in Robolectric. It resolves the package's launch intent to
 * WelcomeActivity and follows it to NavigationPageActivity. There it jumps to the last of four
 * intro pages and taps start to reach MenuActivity. It then taps each of the five tab buttons and
 * checks that the fragment shown matches the tab. Native graphics mode makes the decor view draw
 * real pixels, which the optional screenshot step saves as a PNG.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.velderen.AppTest;
import com.velderen.view.fragment.AnnouncementCenterFragment;
import com.velderen.view.fragment.FriendsMsgFragment;
import com.velderen.view.fragment.MainPageFragment;
import com.velderen.view.fragment.MemberCenterFragment;
import com.velderen.view.fragment.ResourceMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start as Android runs it: the launcher opens WelcomeActivity, a first launch goes
 * through the intro pages to MenuActivity, whose five tabs each show their fragment.
 * With {@code -Dvelderen.screenshot=<file.png>} (the README's start command) it saves the screen it
 * reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    /**
     * Returns the first fragment that is added and not hidden, or null while none is. The check
     * relies on the menu hiding the fragments of inactive tabs.
     */
    private static Fragment shownFragment(FragmentActivity menu) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void firstLaunchGoesThroughTheIntroPagesToTheMenuAndItsTabs() throws Exception {
        // Both location permissions are granted before any activity starts, so the app finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
        NavigationPageActivity intro = follow(welcome, NavigationPageActivity.class);

        ViewPager pages = intro.findViewById(R.id.navigation_viewpager);
        assertEquals(4, pages.getAdapter().getCount());
        // Index 3 is the last of the four intro pages, where the start button is tapped.
        pages.setCurrentItem(3);
        intro.findViewById(R.id.navigation_start).performClick();
        MenuActivity menu = follow(intro, MenuActivity.class);
        waitUntil(() -> shownFragment(menu) != null);

        String screenshot = System.getProperty("velderen.screenshot");
        // Without the system property the screenshot is skipped. The bitmap takes the decor view's
        // measured size, and PNG ignores the quality argument because it is lossless.
        if (screenshot != null) {
            View screen = menu.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(screenshot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        // tabs and fragments are parallel arrays, so each index must name a tab button and the
        // fragment class that button shows.
        int[] tabs = {R.id.menu_resourese_map, R.id.menu_announcement, R.id.menu_main_page,
                R.id.menu_friends_msg, R.id.menu_member_center};
        Class<?>[] fragments = {ResourceMapFragment.class, AnnouncementCenterFragment.class,
                MainPageFragment.class, FriendsMsgFragment.class, MemberCenterFragment.class};
        // Walks from the member centre back to the resource map. Every tap after the first moves
        // to a different tab than the one just checked.
        for (int i = tabs.length - 1; i >= 0; i--) {
            ((RadioButton) menu.findViewById(tabs[i])).performClick();
            // The condition is already true, so this call only has whatever effect waitUntil has
            // before it tests its condition.
            waitUntil(() -> true);
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(shownFragment(menu)));
        }
    }
}
