/*
 * Covers the agreement screen in its two modes. Opened by the resource-map tab (id 0), it is
 * mandatory: its back button is hidden and the hardware back key does not finish it. Refusing
 * shows a warning dialog whose confirm starts tab 1 without recording acceptance. Agreeing starts
 * tab 1, finishes the screen and sets isReadProtocol on both the session and User row 1. Opened
 * from member-centre row 6, it hides the agree and refuse layout, and its back button returns to
 * tab 4 with acceptance unchanged.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.dialogText;
import static com.velderen.view.activity.AccountSupport.memberCentre;
import static com.velderen.view.activity.AccountSupport.tap;
import static com.velderen.view.activity.AccountSupport.tapDialog;
import static com.velderen.view.activity.AccountSupport.tapMemberRow;
import static com.velderen.view.activity.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The user agreement, forced on the resource map until accepted, and read from the member centre. */
public class AgreeProtocolActvityTest extends AppTest {

    /**
     * Reads the acceptance flag from the stored session, not from the saved account rows.
     */
    private static boolean accepted() {
        return DbManagement.getInstance().query(CurrentUserDb.class).isReadProtocol();
    }

    @Test
    public void theMapAsksForTheAgreementUntilItIsAccepted() throws Exception {
        MenuActivity map = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 0)).setup().get();
        AgreeProtocolActvity protocol = follow(map, AgreeProtocolActvity.class);
        assertEquals("用户注册协议", text(protocol, R.id.protocol_title));
        // Robolectric's WebView shadow records the last URL passed to it, so the check needs no
        // page to actually load.
        assertEquals("http://app.example/index/index/agree.html",
                shadowOf((WebView) protocol.findViewById(R.id.protocol_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, protocol.findViewById(R.id.protocol_back).getVisibility());
        // A bare ACTION_DOWN back key is dispatched. On the mandatory screen it must leave the
        // activity running.
        protocol.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(protocol.isFinishing());

        tap(protocol, R.id.protocol_refuse);
        assertEquals("拒绝同意注册协议将无法正常使用app", dialogText(R.id.base_dialog_msg));
        tapDialog(R.id.base_dialog_confirm);
        // Confirming the refusal starts tab 1 but keeps the agreement screen alive with the flag
        // still false, which is why the same screen's agree button can be tapped next.
        assertEquals(1, started(protocol).getIntExtra("id", -1));
        assertFalse(accepted());

        tap(protocol, R.id.protocol_agree);
        assertEquals(1, started(protocol).getIntExtra("id", -1));
        assertTrue(protocol.isFinishing());
        assertTrue(accepted());
        assertTrue(DbManagement.getInstance().query(User.class, 1).isReadProtocol());
    }

    @Test
    public void theMemberCentreShowsItToReadOnly() throws Exception {
        MenuActivity menu = memberCentre();
        tapMemberRow(menu, 6);
        AgreeProtocolActvity protocol = follow(menu, AgreeProtocolActvity.class);

        // In the read-only mode, the whole agree and refuse layout is gone rather than disabled.
        assertEquals(View.GONE, protocol.findViewById(R.id.protocol_layout).getVisibility());
        tap(protocol, R.id.protocol_back);
        assertEquals(4, started(protocol).getIntExtra("id", -1));
        assertTrue(protocol.isFinishing());
        assertFalse(accepted());
    }
}
