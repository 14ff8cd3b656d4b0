package com.velderen.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.velderen.AppTest;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/**
 * Base of the push tests: a demand another user publishes on the backend stand-in, and push
 * messages about it in the JSON Umeng's server sends (body.custom = the app's payload).
 */
abstract class PushCase extends AppTest {

    /**
     * The screens these tests open (the map tab above all) keep requests going after the last
     * assertion: their answers are let in before the process ends, so they don't reach the next
     * test's looper with this test's closed database.
     */
    /**
     * The app started from the launcher: its map tab locates the user (the stand-in's default fix)
     * and sets up his tourist account; the protocol page it also opens is left.
     */
    static void startAppLocated() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        waitForToast("游客账号已初始化成功");
        startedUntil(menu, AgreeProtocolActvity.class);
    }

    /**
     * The activities {@code from} starts, waiting until one of this class is among them, then all it
     * has started once the looper is idle (the map tab also opens the protocol page for a user who
     * has not agreed yet).
     */
    static List<Intent> startedUntil(Activity from, Class<? extends Activity> expected) throws Exception {
        List<Intent> all = new ArrayList<>();
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                all.add(i);
            }
            return !of(all, expected).isEmpty();
        });
        waitUntil(() -> true);
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        return all;
    }

    /** Those of the intents that start an activity of this class. */
    static List<Intent> of(List<Intent> intents, Class<? extends Activity> cls) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : intents) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                found.add(i);
            }
        }
        return found;
    }

    /** The intent of the first activity of this class {@code from} starts. */
    static Intent startedOf(Activity from, Class<? extends Activity> expected) throws Exception {
        return of(startedUntil(from, expected), expected).get(0);
    }

    /** Another user publishes a real-time demand near the default location; returns its supdemid. */
    static String publishDemand(String title) throws Exception {
        String owner = account(newPhone(), "abc12345", "发布者" + title);
        return post("/api/Supdem/releaseSupdem", "token", owner, "title", title, "types", "维修",
                "address", "广东省深圳市福田区" + title, "requirement", "上门修理" + title, "mode", "1",
                "supdemlatitude", "22.553096", "supdemlongitude", "114.057865")
                .getJSONObject("datas").getString("supdemid");
    }

    /** The custom payload of a demand push (type 1) about that demand. */
    static JSONObject demand(String supdemid, String title) throws Exception {
        return new JSONObject().put("type", "1").put("supdemid", supdemid).put("latitude", "22.553096")
                .put("longitude", "114.057865").put("demandmode", "实时需求").put("ssmdsy", title)
                .put("starttime", "立即").put("address", "广东省深圳市福田区" + title).put("demandtype", "维修")
                .put("endtime", "长期有效").put("content", "上门修理" + title);
    }

    /** A payload of another type: 0 system notice, 2 event page (url), 3 sign-up news (supdemid). */
    static JSONObject payload(String type, String key, String value) throws Exception {
        return new JSONObject().put("type", type).put(key, value);
    }

    /** A message JSON as Umeng sends it; after_open go_custom, so a tap goes to the app's handler. */
    static JSONObject json(String title, int builderId, JSONObject custom) throws Exception {
        return new JSONObject().put("msg_id", "m" + System.nanoTime()).put("display_type", "notification")
                .put("body", new JSONObject().put("title", title).put("text", "点击查看" + title)
                        .put("ticker", title).put("sound", "realtime").put("builder_id", builderId)
                        .put("after_open", "go_custom").put("custom", custom.toString()));
    }

    static UMessage message(String title, int builderId, JSONObject custom) throws Exception {
        return new UMessage(json(title, builderId, custom));
    }
}
