package com.velderen.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velderen.AppTest;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Steps shared by the tests of the screens reached from the member centre (MenuActivity tab 4). */
abstract class MemberCentreTest extends AppTest {

    /** The session token of the account {@link #memberCentre} logged in with. */
    protected String token;

    /**
     * A new account with the nickname and the profile fields (name/value pairs),
     * logged in through the app; returns its member centre once the summary has arrived.
     */
    protected MenuActivity memberCentre(String nickname, String... fields) throws Exception {
        String phone = newPhone();
        String[] pairs = new String[fields.length + 2];
        pairs[0] = "token";
        pairs[1] = account(phone, "secret1", nickname);
        System.arraycopy(fields, 0, pairs, 2, fields.length);
        post("/api/User_Set/setUserInfo", pairs);
        login(phone, "secret1");
        token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // the first-run guide was seen on an earlier run
        DbManagement.getInstance().update(CurrentUserDb.class, "isShowGuide", false);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent().putExtra("id", 4)).setup().get();
        waitUntil(() -> !text(menu, R.id.member_userid).isEmpty());
        return menu;
    }

    /** Taps a cell of the member centre grid (0 可信度 … 4 我的主页, 5 我的记录, 6 认证中心, 7 我的需求). */
    protected static void tapCell(MenuActivity menu, int position) {
        RecyclerView grid = menu.findViewById(R.id.member_center_rv);
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        cell.findViewById(position < 4 ? R.id.member_center_item1 : R.id.member_center_item2).performClick();
    }

    /** A tap more than 0.5 s after any earlier one: the screens drop faster taps (by the wall clock). */
    protected static void tap(View view) throws Exception {
        long start = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - start > 600);
        view.performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The "保存"/"完成" on the right of a screen's title bar. */
    protected static void titleRight(Activity a) {
        a.findViewById(R.id.base_title_right_layout).performClick();
    }

    /** A small JPEG on the phone's storage, as a camera or gallery app leaves it. */
    protected static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
