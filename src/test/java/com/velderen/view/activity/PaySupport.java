package com.velderen.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.velderen.AppTest;
import com.velderen.pay.PayListener;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the money tests: the member centre's rows, the pay popup, the dialogs, WeChat's answer,
 * and a test-side look at (and change of) an account on the backend stand-in, standing for what a
 * paid order would have given.
 */
abstract class PaySupport extends AppTest {

    private static long lastTap;

    /**
     * Ends the pay listeners the screens and popups registered, as the end of the app's process
     * would (PayListener is a per-process singleton).
     */
    @After
    public void endPayListeners() {
        ReflectionHelpers.setStaticField(PayListener.class, "instance", null);
    }

    /**
     * Taps a view as a person does, at least half a second after the previous tap (the screens
     * drop a second tap within 500 ms).
     */
    static void tap(View view) throws Exception {
        waitUntil(() -> System.currentTimeMillis() - lastTap > 500);
        view.performClick();
        lastTap = System.currentTimeMillis();
    }

    /** Logs in and goes member centre → 认证中心 → 保证金缴纳; returns the page once its balance shows. */
    static PaySecurityDepositActivity openDeposit(String phone, String nickname) throws Exception {
        login(phone, "secret1");
        MenuActivity menu = memberCentre();
        waitUntil(() -> nickname.equals(((TextView) menu.findViewById(R.id.member_nickname)).getText().toString()));
        tapMemberGrid(menu, "认证中心");
        CertificationCenterActivity centre = follow(menu, CertificationCenterActivity.class);
        ListView rows = centre.findViewById(R.id.certification_lv);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        PaySecurityDepositActivity deposit = follow(centre, PaySecurityDepositActivity.class);
        waitUntil(() -> ((TextView) deposit.findViewById(R.id.security_deposit)).getText().length() > 0);
        return deposit;
    }

    /** The text of a TextView of a screen. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a TextView inside a view (a row, a popup). */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** MenuActivity on the member centre tab. */
    static MenuActivity memberCentre() {
        return Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
    }

    /** Taps a row of the member centre's menu list (0 我的vip, 1 接单模式). */
    static void tapMemberRow(MenuActivity menu, int position) {
        ListView list = menu.findViewById(R.id.member_center_lv);
        list.getAdapter().getView(position, null, list).findViewById(R.id.member_center_layout).performClick();
    }

    /** Taps a cell of the member centre's grid by its label (e.g. 认证中心). */
    static void tapMemberGrid(MenuActivity menu, String label) {
        RecyclerView grid = menu.findViewById(R.id.member_center_rv);
        RecyclerView.Adapter adapter = grid.getAdapter();
        int position = 4;
        RecyclerView.ViewHolder cell;
        do {
            cell = adapter.createViewHolder(grid, adapter.getItemViewType(position));
            adapter.bindViewHolder(cell, position++);
        } while (!label.equals(((TextView) cell.itemView.findViewById(R.id.member_menu_text)).getText().toString()));
        cell.itemView.findViewById(R.id.member_center_item2).performClick();
    }

    /** The text of a view of the dialog shown last (base_dialog_title, base_dialog_msg, ...), or null. */
    static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_confirm).performClick();
    }

    /**
     * The intent WeChat starts the app's WXEntryActivity with to hand back its answer (the SDK's
     * own message format and checksum).
     */
    static Intent fromWeChat(BaseResp answer) {
        Bundle extras = new Bundle();
        answer.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        String from = "com.tencent.mm";
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", from)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, from))
                .putExtra("_wxapi_command_type", answer.getType());
    }

    /** Lays the list out in a phone-sized frame and drags it up, as a finger does, to its last row. */
    static void scrollToEnd(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 700, 0));
        for (int y = 650; y >= -5000; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, 500, y, 0));
            list.layout(0, 0, 1080, 800);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, -5000, 0));
    }

    /** The popup shown last. */
    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** In the shown pay popup, picks row 0 微信支付 or row 1 支付宝支付 and taps 确认支付. */
    static void pay(int row) {
        PopupWindow popup = latestPopup();
        ListView ways = popup.getContentView().findViewById(R.id.popup_pay_lv);
        ways.performItemClick(ways.getAdapter().getView(row, null, ways), row, row);
        popup.getContentView().findViewById(R.id.popupwindow_pay).performClick();
    }

    /** The stand-in's account behind a login token (test side only). */
    static Object backendAccount(String token) {
        Object store = ReflectionHelpers.getField(backend, "store");
        Map<String, Object> tokens = ReflectionHelpers.getField(store, "tokens");
        return tokens.get(token);
    }

    /** Sets a field of the stand-in's account, as a paid order would have (VIP end, packages, deposit). */
    static void give(String token, String field, Object value) {
        ReflectionHelpers.setField(backendAccount(token), field, value);
    }

    /** The stand-in's orders of this account, of a kind ("vip", "bao", "single", "bond"). */
    static List<Object> orders(String token, String kind) {
        Object store = ReflectionHelpers.getField(backend, "store");
        Map<String, Object> all = ReflectionHelpers.getField(store, "orders");
        int id = ReflectionHelpers.getField(backendAccount(token), "id");
        List<Object> mine = new ArrayList<>();
        synchronized (store) {
            for (Object o : all.values()) {
                if ((int) ReflectionHelpers.getField(o, "account") == id
                        && kind.equals(ReflectionHelpers.getField(o, "kind"))) {
                    mine.add(o);
                }
            }
        }
        return mine;
    }
}
