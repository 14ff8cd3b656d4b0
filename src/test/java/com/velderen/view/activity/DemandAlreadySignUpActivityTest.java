/*
 * Tests the sign-up list of a published demand, reached from the owner's own demands. The demand
 * and its sign-ups are made directly through backend posts by separate accounts. openSignUps logs
 * in as the owner, finds the demand's row, checks that its query area is visible, follows it to
 * the list and waits for rows. markNotSuitable taps a sign-up's not-suitable button and confirms
 * the warning dialog. The tests check that the marked row is disabled, or that a demand ended
 * meanwhile leaves the row unchanged.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Who signed up for my demand, reached through "查询" on my published demand. */
public class DemandAlreadySignUpActivityTest extends DemandAppTest {

    /** Opens the sign-up list of my demand from "我的需求"; waits for its rows. */
    private DemandAlreadySignUpActivity openSignUps(String phone, String title) throws Exception {
        MyDemandActivity demands = openMyDemands(phone);
        // The list view appears and fills only after the demand request returns, so both are
        // awaited before the row is searched.
        waitUntil(() -> demands.findViewById(R.id.demand_release_lv) != null
                && ((ListView) demands.findViewById(R.id.demand_release_lv)).getCount() > 0);
        View row = row(demands.findViewById(R.id.demand_release_lv), title);
        assertEquals(View.VISIBLE, row.findViewById(R.id.demand_release_query).getVisibility());
        row.findViewById(R.id.demand_release_query_tv).performClick();
        DemandAlreadySignUpActivity signUps = follow(demands, DemandAlreadySignUpActivity.class);
        ListView list = signUps.findViewById(R.id.already_signup_lv);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return signUps;
    }

    private static void markNotSuitable(DemandAlreadySignUpActivity signUps, String nickname) {
        row(signUps.findViewById(R.id.already_signup_lv), nickname).findViewById(R.id.alreay_demand_not_suitable).performClick();
        // The latest dialog is the one the tap just opened, and its message is checked before its
        // confirm button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("标记为不合适后将无法再免费获取该电话号码",
                ((TextView) dialog.findViewById(R.id.base_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.base_dialog_confirm).performClick();
    }

    @Test
    public void listsWhoSignedUpAndMarksOneNotSuitable() throws Exception {
        String[] me = user("需求主一");
        String[] first = user("报名甲一");
        String[] second = user("报名乙一");
        String id = publish(me[1], "有人报名的搬运", "", "0");
        post("/api/Supdem/enrollOneSupdem", "token", first[1], "supdemid", id, "state", "on");
        post("/api/Supdem/enrollOneSupdem", "token", second[1], "supdemid", id, "state", "on");
        DemandAlreadySignUpActivity signUps = openSignUps(me[0], "有人报名的搬运");
        ListView list = signUps.findViewById(R.id.already_signup_lv);
        // Header and footer rows are subtracted so that the count covers just the two sign-ups.
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // row throws if no row shows this nickname, so this call alone asserts that the second
        // sign-up is listed.
        row(list, "报名乙一");

        markNotSuitable(signUps, "报名甲一");

        waitForToast("该用户已被标为不合适");
        View marked = row(list, "报名甲一");
        // Marking disables both the not-suitable and the free-access buttons of that row and shows
        // its title layout.
        assertFalse(marked.findViewById(R.id.alreay_demand_not_suitable).isEnabled());
        assertFalse(marked.findViewById(R.id.alreay_demand_free_access).isEnabled());
        assertEquals(View.VISIBLE, marked.findViewById(R.id.already_demand_title_layout).getVisibility());
    }

    @Test
    public void anEndedDemandsSignUpsCannotBeMarked() throws Exception {
        String[] me = user("需求主二");
        String[] someone = user("报名甲二");
        String id = publish(me[1], "已结束的搬运", "", "0");
        post("/api/Supdem/enrollOneSupdem", "token", someone[1], "supdemid", id, "state", "on");
        DemandAlreadySignUpActivity signUps = openSignUps(me[0], "已结束的搬运");
        // The demand is ended after the list has loaded, so the screen still offers marking and
        // the server is the one that refuses it.
        post("/api/Supdem_Set/endSupdem", "token", me[1], "supdemid", id);

        markNotSuitable(signUps, "报名甲二");

        waitForToast("需求已结束,无法操作");
        // The refused mark leaves the button enabled.
        assertEquals(true, row(signUps.findViewById(R.id.already_signup_lv), "报名甲二")
                .findViewById(R.id.alreay_demand_not_suitable).isEnabled());
    }
}
