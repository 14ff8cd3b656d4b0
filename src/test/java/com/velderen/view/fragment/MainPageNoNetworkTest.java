/*
 * A Robolectric test that the no-network banner of MenuActivity, opened on tab 2, follows the
 * active network. The connectivity helper swaps the shadowed active network and sends
 * CONNECTIVITY_ACTION. The app is expected to answer with a toast and a change in the banner's
 * visibility.
 */
package com.velderen.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.velderen.AppTest;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The main page's "no network" banner follows the connectivity broadcasts.
 */
public class MainPageNoNetworkTest extends AppTest {

    /**
     * Passing null leaves no active network. The broadcast is sent after the shadow change, so a
     * receiver that reads the manager sees the new state.
     */
    private static void connectivity(NetworkInfo active) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(active);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theBannerShowsWhileTheNetworkIsGone() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 2)).setup().get();
        waitUntil(() -> menu.findViewById(R.id.prompt_no_network) != null);
        View banner = menu.findViewById(R.id.prompt_no_network);

        connectivity(null);
        waitForToast("当前网络不可用,请检查网络设置");
        assertEquals(View.VISIBLE, banner.getVisibility());

        // A connected, available Wi-Fi network with subtype 0 is expected to hide the banner
        // again, setting it to GONE.
        connectivity(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitUntil(() -> banner.getVisibility() == View.GONE);
    }
}
