/*
 * Drives the certification centre from end to end, checking both the visible layouts and the
 * record the backend holds. openRealName reaches the real-name page from the member centre grid,
 * checks that the centre lists two rows and clicks the first one. submit fills both inputs before
 * tapping commit, and shown tests whether a layout is visible. The tests wait on those layouts
 * because the page moves between its not-certified, under-review, success and failure states only
 * after server answers.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The certification centre and real-name verification. */
public class CertificationCenterActivityTest extends MemberCentreTest {

    /** 认证中心 from the member centre grid, then its row 实名认证. */
    private RealNameAuthenticationActivity openRealName(String nickname) throws Exception {
        MenuActivity menu = memberCentre(nickname);
        tapCell(menu, 6);
        CertificationCenterActivity centre = follow(menu, CertificationCenterActivity.class);
        ListView rows = centre.findViewById(R.id.certification_lv);
        assertEquals(2, rows.getAdapter().getCount());
        // The row view is built from the adapter for position 0, the first of the two rows, which
        // is the one that leads to the real-name page.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        return follow(centre, RealNameAuthenticationActivity.class);
    }

    private static void submit(RealNameAuthenticationActivity page, String number, String name) throws Exception {
        ((EditText) page.findViewById(R.id.real_name_number_input)).setText(number);
        ((EditText) page.findViewById(R.id.real_name_name_input)).setText(name);
        tap(page.findViewById(R.id.real_name_name_commit));
    }

    private static boolean shown(RealNameAuthenticationActivity page, int layout) {
        return page.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aGuestWhoLogsInFromTheCentreFindsItsRowsOnReturn() throws Exception {
        // The member centre tab (extra id 4) is built first with nobody logged in, so the centre
        // built next starts as a guest and shows its login layout.
        Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup();
        ActivityController<CertificationCenterActivity> controller = Robolectric.buildActivity(CertificationCenterActivity.class).setup();
        CertificationCenterActivity centre = controller.get();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.certification_login_layout).getVisibility());
        String phone = newPhone();
        account(phone, "secret1", "吴认证");

        tap(centre.findViewById(R.id.certification_login));
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(centre).getComponent().getClassName());
        login(phone, "secret1");
        // Cycling the controller through pause, stop, restart, start and resume is how the test
        // comes back to the centre after logging in. The checks below pass only if the centre
        // reads the login state again on the way back, not just on create.
        controller.pause().stop().restart().start().resume();

        assertEquals(View.GONE, centre.findViewById(R.id.certification_login_layout).getVisibility());
        assertEquals(2, ((ListView) centre.findViewById(R.id.certification_lv)).getAdapter().getCount());
    }

    @Test
    public void verifiesMyRealNameAfterTheReview() throws Exception {
        RealNameAuthenticationActivity page = openRealName("孙实名");
        // The page picks its state only after a request returns, so the test waits for the
        // not-certified form before typing into it.
        waitUntil(() -> shown(page, R.id.not_certified_layout));

        submit(page, "11010519491231002X", "孙小明");

        // The under-review layout is already shown right after commit, and the success layout then
        // replaces it once the review finishes.
        assertTrue(shown(page, R.id.real_name_under_review_layout));
        waitUntil(() -> shown(page, R.id.real_name_successful_review_layout));
        // After a successful review the backend's is_checked reads 2; the failure test below
        // expects 0 after a rejected review.
        assertEquals("2", post("/api/User_Get/getFastMyCard", "token", token).getJSONObject("datas").getString("is_checked"));
        // A fresh page built with no extras must reach the success layout on its own, so the state
        // shown comes from the server and not from the earlier page.
        RealNameAuthenticationActivity again = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        waitUntil(() -> shown(again, R.id.real_name_successful_review_layout));
    }

    @Test
    public void showsWhyTheReviewFailedAndOffersTheFormAgain() throws Exception {
        RealNameAuthenticationActivity page = openRealName("周实名");
        waitUntil(() -> shown(page, R.id.not_certified_layout));

        // Each empty field is refused on the device with its own toast; only the third submit,
        // with both fields filled, reaches the server.
        submit(page, "", "周一");
        assertEquals("请填写身份证号码", ShadowToast.getTextOfLatestToast());
        submit(page, "110105194912310021", "");
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        submit(page, "110105194912310021", "周一");

        waitUntil(() -> shown(page, R.id.real_name_audit_failure_layout));
        assertEquals("请输入合法的身份证号码", text(page, R.id.reason_for_failure));
        // Renew brings the form back at once, and the backend still reports the account as
        // unchecked.
        tap(page.findViewById(R.id.real_name_renew_commit));
        assertTrue(shown(page, R.id.not_certified_layout));
        assertEquals("0", post("/api/User_Get/getFastMyCard", "token", token).getJSONObject("datas").getString("is_checked"));
    }
}
