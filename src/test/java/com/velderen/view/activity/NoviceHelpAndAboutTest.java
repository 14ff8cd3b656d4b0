/*
 * Opens two screens reached from member-centre rows by position (row 3 for the novice help and row
 * 7 for About) and checks that each one closes itself. Help closes through the button on its last
 * page, and About through its title's back area.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.memberCentre;
import static com.velderen.view.activity.AccountSupport.tapMemberRow;
import static com.velderen.view.activity.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velderen.AppTest;

import org.junit.Test;

/** The novice help pages and About, both rows of the member centre. */
public class NoviceHelpAndAboutTest extends AppTest {

    @Test
    public void theHelpPagesEndWithAButtonThatClosesThem() throws Exception {
        MenuActivity menu = memberCentre();
        tapMemberRow(menu, 3);
        NoviceHelpActivity help = follow(menu, NoviceHelpActivity.class);

        ViewPager pages = help.findViewById(R.id.novice_help_viewpager);
        // There are five help pages, so item 4 is the last one.
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4);
        // The end button exists only once the last page's view has been created.
        waitUntil(() -> help.findViewById(R.id.help_guide_end) != null);
        help.findViewById(R.id.help_guide_end).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutShowsItsTitleAndGoesBack() throws Exception {
        MenuActivity menu = memberCentre();
        tapMemberRow(menu, 7);
        AboutActivity about = follow(menu, AboutActivity.class);

        assertEquals("关于都可信", text(about, R.id.base_title_center_tv));
        View back = about.findViewById(R.id.base_title_left_layout);
        back.performClick();
        assertTrue(about.isFinishing());
    }
}
