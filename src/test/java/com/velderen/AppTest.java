package com.velderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import com.velderen.app.BaseApplication;
import com.velderen.config.Constant;
import com.velderen.db.DbManagement;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Base of the tests that run the app in its host: the backend stand-in on a free local port, the
 * app pointed at it through the {@code velderen.backend} setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static BackendServer backend;
    private static int phones;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        // Each Robolectric sandbox (e.g. another graphics mode) has its own copy of this class and so its own backend.
        System.setProperty("velderen.backend", backend.base());
    }

    /** A new process for each test: the download path is fixed when its class loads, from this process's storage. */
    @Before
    public void startProcess() {
        ReflectionHelpers.setStaticField(Constant.class, "APK_PATH",
                Environment.getExternalStorageDirectory().getPath() + File.separator + "doukexin.apk");
    }

    /**
     * A new process for each test: the requests still under way end first (their answers would
     * reach the next test), then the singletons over the old application (xUtils' own, the
     * database's and the preferences') go.
     */
    @After
    public void endProcess() throws Exception {
        Dispatcher requests = ((OkHttpClient) ReflectionHelpers.getField(OkHttpManager.getInstance(), "mClient")).dispatcher();
        waitUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        BaseApplication.getInstance().getDbManager().close();
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        ReflectionHelpers.setStaticField(DbManagement.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "inctance", null);
    }

    /**
     * Runs the main looper, 100 ms of its clock at a time, while the network threads work, until the
     * condition holds: up to 30 s of the looper's clock and at least 10 s of real time.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        for (int step = 0; step < 300 || System.currentTimeMillis() < end; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /** Lets more than the screens' 500 ms double-tap guard pass before the next tap. */
    protected static void later() throws Exception {
        long from = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - from > 600);
    }

    /** Types into the search bar the button opens and presses the keyboard's search key. */
    protected static void search(View button, String keyword) throws Exception {
        button.performClick();
        waitUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        TextView edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popup_edi_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A finger drags the list up by most of its height, slowly enough not to fling, and lifts. */
    protected static void drag(ListView lv) {
        long t = SystemClock.uptimeMillis();
        float x = lv.getWidth() / 2f, from = lv.getHeight() * 0.8f, to = lv.getHeight() * 0.2f;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Waits until the activity starts another one, and returns the intent it started it with. */
    protected static Intent started(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity that {@code from} starts, checks its class, and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = started(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits for a toast with this text (others may follow it). */
    protected static void waitForToast(String text) throws Exception {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Posts a form to the backend stand-in, as a client of it, and returns the JSON answer. */
    protected static JSONObject post(String path, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JSONObject(s.useDelimiter("\\A").next());
        }
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        return String.format("139%08d", ++phones);
    }

    /**
     * Registers an account on the backend with an SMS code, as a user did earlier on another phone,
     * and gives it a password and a nickname. Returns its token there.
     */
    protected static String account(String phone, String password, String nickname) throws Exception {
        post("/api/common/code", "phonenumber", phone);
        String token = post("/api/common/registerMsg", "phonenumber", phone,
                "code", BackendServer.lastSmsCode(phone)).getJSONObject("datas").getString("token");
        post("/api/common/setPassword", "token", token, "password", password);
        post("/api/User_Set/setUserInfo", "token", token, "nickname", nickname);
        return token;
    }

    /** Logs in on the app's own password login screen; returns the MenuActivity it then opens. */
    protected static MenuActivity login(String phone, String password) throws Exception {
        AdminAndPassWordLoginActivity login = Robolectric.buildActivity(AdminAndPassWordLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.admin_login_edit_phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.admin_login_input_password)).setText(password);
        login.findViewById(R.id.admin_login_btn).performClick();
        return follow(login, MenuActivity.class);
    }

    /** A picture the stand-in holds as an upload; returns its address. */
    protected static String stored(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        Map<String, Object> uploads = ReflectionHelpers.getField(ReflectionHelpers.getField(backend, "store"), "uploads");
        uploads.put(name, ReflectionHelpers.callConstructor(Class.forName("backend.Store$Upload"), from(String.class, name),
                from(String.class, "image/png"), from(byte[].class, png.toByteArray())));
        return backend.base() + "/upload/" + name;
    }
}
