/*
 * Edits the demand text of my own page end to end. The test goes from the member centre past the
 * first-visit guide, taps the demand edit to start the input screen for a result, types and saves.
 * Robolectric does not carry the result back by itself, so the test builds the input activity from
 * the captured intent and hands its result to the page by hand. Last, it checks the page's label,
 * the shown text and the stored current user.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Editing the "资源需求" text of my page. */
public class MyDmandInputActivityTest extends DemandAppTest {

    @Test
    public void editsTheDemandTextOfMyPage() throws Exception {
        String[] me = user("主页主人");
        login(me[0], PASSWORD);
        PersonaEditMainPageActivity first = follow(tapInMemberCentre("我的主页"), PersonaEditMainPageActivity.class);
        // the first visit only shows the newbie guide; "我知道了" ends it and leads to the home tab
        waitUntil(() -> first.findViewById(R.id.guide_edit_person_iknnow) != null);
        first.findViewById(R.id.guide_edit_person_iknnow).performClick();
        follow(first, MenuActivity.class);
        // On the second visit the guide is not shown, so the page itself loads.
        PersonaEditMainPageActivity page = follow(tapInMemberCentre("我的主页"), PersonaEditMainPageActivity.class);
        TextView edit = page.findViewById(R.id.edit_main_page_demand_edit);
        // The edit label reads 添加 while the demand is still empty.
        waitUntil(() -> "添加".equals(edit.getText().toString()));

        edit.performClick();
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        // Request code 25 is what ties the input's result back to this page.
        assertEquals(25, open.requestCode);
        MyDmandInputActivity input = Robolectric.buildActivity(MyDmandInputActivity.class, open.intent).setup().get();
        ((EditText) input.findViewById(R.id.user_data_demand)).setText("长期需要 挖掘机");
        // Waits until the count view has updated for the typed text, so the text watcher has run
        // before saving.
        waitUntil(() -> "1992".equals(((TextView) input.findViewById(R.id.user_data_demand_text_count)).getText().toString()));
        input.findViewById(R.id.base_title_right_layout).performClick();

        // Saving returns result code 26, which is then passed to the page as if the system
        // delivered it.
        assertEquals(26, shadowOf(input).getResultCode());
        shadowOf(page).receiveResult(open.intent, 26, shadowOf(input).getResultIntent());
        assertEquals("编辑", edit.getText().toString());
        // The typed text has a space that the shown text lacks, so the space is removed before
        // display.
        assertNotNull(withText(page.findViewById(R.id.demand_expand_text_view), "长期需要挖掘机"));
        // The same text without the space is stored in the local current-user record.
        assertEquals("长期需要挖掘机", DbManagement.getInstance().query(CurrentUserDb.class).getDemand());
    }
}
