package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velderen.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 添加好友: nothing in the app opens it; the host starts it and it shows its title bar. */
public class AddFirendsActivityTest extends AppTest {

    @Test
    public void opensWithItsTitleBarAndBackFinishes() throws Exception {
        AddFirendsActivity screen = Robolectric.buildActivity(AddFirendsActivity.class).setup().get();
        assertEquals("添加好友", ((TextView) screen.findViewById(R.id.base_title_center_tv)).getText().toString());

        screen.findViewById(R.id.base_title_left_layout).performClick();
        assertTrue(screen.isFinishing());
    }
}
