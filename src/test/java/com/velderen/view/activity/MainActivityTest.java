/*
 * Clicks MainActivity's download button twice against the backend server. The first click asks for
 * a picture the server lacks, so nothing is shown or saved. The second click comes after the
 * picture is stored, and the test checks the shown bitmap, the 100% progress text and the written
 * file. Waiting out the failed first attempt needs the OkHttp dispatcher inside OkHttpManager,
 * since a failure changes no view.
 */
package com.velderen.view.activity;

import static com.velderen.view.activity.AccountSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.velderen.AppTest;
import com.velderen.net.OkHttpManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** The test download screen, which nothing in the app starts; the host starts it. */
public class MainActivityTest extends AppTest {

    @Test
    public void downloadsThePictureShowingProgressThenShowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView img = main.findViewById(R.id.download_img);
        File file = new File(Environment.getExternalStorageDirectory(), "123.jpg");

        // The host has no such picture: its error page is neither kept as the file nor shown.
        main.findViewById(R.id.btn).performClick();
        // mClient is read by reflection only to reach its dispatcher. A failed request leaves
        // every view as it was, so an empty dispatcher is the one sign that the first attempt is
        // over.
        Dispatcher requests = ((OkHttpClient) ReflectionHelpers.getField(OkHttpManager.getInstance(), "mClient")).dispatcher();
        waitUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        // Callbacks posted back to the main thread run only when the paused main looper is idled.
        // Without this, the asserts below could pass before the failure handler had run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(img.getDrawable());
        assertFalse(file.exists());

        // Puts a picture under this path on the server, so the second click gets a real image.
        stored("/community/0117e2571b8b246ac72538120dd8a4.jpg@1280w_1l_2o_100sh.jpg");
        later();
        main.findViewById(R.id.btn).performClick();

        // Both checks are needed. A drawable of another type, or a BitmapDrawable without a
        // bitmap, means the picture is not decoded yet.
        waitUntil(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap() != null);
        // The text reaches 100% only when the download completes, and a non-empty file shows the
        // body was written to external storage.
        assertEquals("100%", text(main, R.id.download_progress_tv));
        assertTrue(file.length() > 0);
    }
}
