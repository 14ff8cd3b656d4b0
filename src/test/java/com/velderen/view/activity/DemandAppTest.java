package com.velderen.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velderen.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * What the demand tests share: accounts and demands arranged on the backend stand-in as their
 * owners' phones would, and the ways the app leads to the demand screens.
 */
abstract class DemandAppTest extends AppTest {

    static final String PASSWORD = "secret1";

    /** A new account on another phone; returns {phone, token}. */
    static String[] user(String nickname) throws Exception {
        String phone = newPhone();
        return new String[]{phone, account(phone, PASSWORD, nickname)};
    }

    /** Publishes a long-term demand of type 购买 as the token's owner would; returns its supdemid. */
    static String publish(String token, String title, String counts, String card) throws Exception {
        return post("/api/Supdem/releaseSupdem", "token", token, "title", title, "types", "购买,租赁", "mode", "1",
                "starttime", "", "address", "四川省成都市天府大道北段1700号", "latitude", "30.5728", "longitude", "104.0668",
                "supdemlatitude", "30.5728", "supdemlongitude", "104.0668", "requirement", title + "的要求",
                "name", "王先生", "contact", "", "counts", counts, "imgs", "", "endtime", "", "card", card, "from", "app")
                .getJSONObject("datas").getString("supdemid");
    }

    /** A minute passes on the backend for this user (it allows one publish a minute). */
    static void aMinuteLater(String phone) {
        Object store = ReflectionHelpers.getField(backend, "store");
        Map<Integer, Object> accounts = ReflectionHelpers.getField(store, "accounts");
        for (Object account : accounts.values()) {
            if (phone.equals(ReflectionHelpers.getField(account, "mobile"))) {
                ReflectionHelpers.setField(account, "lastRelease", 0L);
            }
        }
    }

    /** Logs in on the app (unless phone is null) and opens "我的需求" from the member centre tab. */
    static MyDemandActivity openMyDemands(String phone) throws Exception {
        if (phone != null) {
            login(phone, PASSWORD);
        }
        return follow(tapInMemberCentre("我的需求"), MyDemandActivity.class);
    }

    /** Opens the member centre tab and taps the item of its grid with this label; returns the tab's screen. */
    static MenuActivity tapInMemberCentre(String label) throws Exception {
        MenuActivity centre = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        View[] item = new View[1];
        waitUntil(() -> (item[0] = withText(centre.getWindow().getDecorView(), label)) != null);
        ((View) item[0].getParent()).performClick();
        return centre;
    }

    /** A user's pause between two taps: the screens drop a tap within 500 ms of the last one. */
    static void pause() throws Exception {
        long from = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - from > 600);
    }

    /** The row of the adapter view whose item shows the text. */
    static View row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (withText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The first shown view under root (itself included) that is a TextView showing the text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
