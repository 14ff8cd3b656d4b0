package com.velderen.view.activity;

import static org.junit.Assert.assertFalse;

import com.velderen.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** UpdatePersonMainPageActivity: no code opens it; it opens when the host starts it. */
public class UpdatePersonMainPageActivityTest extends AppTest {

    @Test
    public void opensWhenTheHostStartsIt() {
        UpdatePersonMainPageActivity page = Robolectric.buildActivity(UpdatePersonMainPageActivity.class).setup().get();

        assertFalse(page.isFinishing());
    }
}
