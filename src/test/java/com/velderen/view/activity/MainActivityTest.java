package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.velderen.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** J10: the test download screen, which nothing in the app starts; the host starts it. */
public class MainActivityTest extends AppTest {

    @Test
    public void downloadsThePictureShowingProgressThenShowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView img = main.findViewById(R.id.download_img);

        main.findViewById(R.id.btn).performClick();

        waitUntil(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap() != null);
        assertEquals("100%", text(main, R.id.download_progress_tv));
        File file = new File(Environment.getExternalStorageDirectory(), "123.jpg");
        assertTrue(file.length() > 0);
    }
}
