package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.velderen.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J17: the member growth levels; nothing in the app opens this screen, the host starts it. */
public class MemberGrowingUpActivityTest extends AppTest {

    @Test
    public void showsTheDailyCountsOfEachLevel() throws Exception {
        String phone = newPhone();
        account(phone, "secret1", "成长");
        login(phone, "secret1");

        MemberGrowingUpActivity levels = Robolectric.buildActivity(MemberGrowingUpActivity.class).setup().get();

        TextView first = levels.findViewById(R.id.first_level_counts);
        waitUntil(() -> first.getText().length() > 0);
        assertEquals("3", first.getText().toString());
        assertEquals("8", ((TextView) levels.findViewById(R.id.third_level_counts)).getText().toString());
        assertEquals("5", ((TextView) levels.findViewById(R.id.vip_reduce_points)).getText().toString());
    }
}
