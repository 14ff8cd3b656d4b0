/*
 * Opens the feedback records screen from the feedback form's title button and checks its paged
 * list against records posted to the backend for the logged-in account. One test posts 11 records,
 * reads the first page, scrolls for the second, then pulls down to reload and checks that the
 * second page is appended once. The other covers the logged-out state with its login button and a
 * logged-in account with no records.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My report and feedback records, page by page. */
public class ReportFeedbackRecordingActivityTest extends PeopleAppTest {

    /** Opens the records from the feedback form's "反馈记录". */
    private static ReportFeedbackRecordingActivity records() throws Exception {
        // The form's title button must read 反馈记录 before it is tapped; `follow` then opens the
        // activity that the tap started.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("反馈记录", text(form, R.id.base_title_right_tv));
        form.findViewById(R.id.base_title_right_layout).performClick();
        return follow(form, ReportFeedbackRecordingActivity.class);
    }

    /** The number of record rows the list shows. */
    private static int rows(ListView list) {
        // Before the first answer the list has no adapter, so it counts as zero and `waitUntil`
        // can keep polling. Header and footer views are subtracted, so a count of 12 with one
        // header and one footer gives 10 record rows.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void listsMyRecordsPageByPage() throws Exception {
        String phone = newPhone();
        String token = account(phone, PASSWORD, "记录人甲");
        for (int i = 1; i <= 11; i++) {
            // Only the eleventh record carries an image URL. With ten rows on the first page,
            // records 11 down to 2 fill page one and record 1 is left for page two.
            post("/api/Feedback/feedback", "token", token, "content", "记录甲" + i, "img", i == 11 ? backend.base() + "/fb/one.png" : "");
        }
        login(phone, PASSWORD);
        ListView list = records().findViewById(R.id.report_feedback_lv);

        waitUntil(() -> rows(list) == 10);
        // The first data row sits after the header views and holds the newest record, 记录甲11.
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("记录甲11", text(newest.findViewById(R.id.report_feedback_content)));
        assertEquals("意见反馈", text(newest.findViewById(R.id.report_feedback_type)));
        assertEquals("已提交", text(newest.findViewById(R.id.report_feedback_status)));
        // The image grid has one cell because only record 11 was posted with an image.
        assertEquals(1, ((GridView) newest.findViewById(R.id.report_feedback_imgs)).getAdapter().getCount());
        assertEquals(View.GONE, newest.findViewById(R.id.report_feedback_reply_layout).getVisibility());

        // Scrolling to the last row asks for the next page, which brings the count from 10 to 11.
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 11);

        // pulled down at the top: page 1 again, then the next page only once
        pullDown(list);
        waitUntil(() -> rows(list) == 10);
        scrollToEnd(list);
        waitUntil(() -> rows(list) == 11);
        // Position 10 is the eleventh data row, the oldest record. A total of exactly 11 after the
        // pull-down shows that page two was added only once.
        assertEquals("记录甲1", text(list.getAdapter().getView(list.getHeaderViewsCount() + 10, null, list)
                .findViewById(R.id.report_feedback_content)));
    }

    @Test
    public void loggedOutShowsTheLoginAndNoRecordsTheEmptyText() throws Exception {
        ReportFeedbackRecordingActivity loggedOut = records();
        assertEquals(View.VISIBLE, loggedOut.findViewById(R.id.report_feedback_login_layout).getVisibility());
        loggedOut.findViewById(R.id.report_feedback_login).performClick();
        // With no session, the login button starts the password login screen.
        assertEquals(AdminAndPassWordLoginActivity.class.getName(), started(loggedOut).getComponent().getClassName());

        String phone = newPhone();
        account(phone, PASSWORD, "记录人乙");
        login(phone, PASSWORD);
        ReportFeedbackRecordingActivity empty = records();
        // The empty text appears only after the request for records has answered, so it is waited
        // for.
        waitUntil(() -> empty.findViewById(R.id.report_feedback_nodata).getVisibility() == View.VISIBLE);
    }
}
