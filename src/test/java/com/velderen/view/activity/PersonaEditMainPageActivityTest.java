/*
 * Tests the user's own profile page. Each test opens the page from the member centre for an
 * account seeded with the given fields, then drives the page and the editor screens it starts.
 * Results are checked in the backend's getUserInfo answer and in the local CurrentUserDb row.
 * Editors are built from the intent the page started, acted on, and their result code and data
 * handed back to the page with receiveResult, as the system would. Saving is the title's right
 * button, after which the page shows a success toast and starts MenuActivity.
 */
package com.velderen.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** My profile page (PersonaEditMainPageActivity) and its editors. */
public class PersonaEditMainPageActivityTest extends MemberCentreTest {

    /** My page, opened from the member centre by a tap on my nickname. */
    private PersonaEditMainPageActivity openMyPage(String nickname, String... fields) throws Exception {
        // The page is reached by tapping the nickname and returned only once the keyword flow
        // layout has children and the nickname matches, so callers see the loaded profile.
        MenuActivity menu = memberCentre(nickname, fields);
        menu.findViewById(R.id.member_nickname).performClick();
        PersonaEditMainPageActivity page = follow(menu, PersonaEditMainPageActivity.class);
        waitUntil(() -> ((ViewGroup) page.findViewById(R.id.keywords_flowlayout)).getChildCount() > 0);
        assertEquals(nickname, text(page, R.id.edit_main_page_nickname_tv));
        return page;
    }

    /**
     * Reads the saved profile from the backend with this test's login token, so assertions check
     * what the save sent rather than what the page shows.
     */
    private JSONObject server() throws Exception {
        return post("/api/User/getUserInfo", "token", token).getJSONObject("datas");
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the row, runs the editor it opens, and hands the editor's result back to the page. */
    private static <T extends Activity> void edit(PersonaEditMainPageActivity page, int row, Class<T> editor,
                                               EditorStep<T> step) throws Exception {
        // The started intent must name the expected editor. The editor is built from that same
        // intent so it gets the page's extras. The step has to end the editor, checked by
        // isFinishing, before its result code and data are passed back to the page.
        tap(page.findViewById(row));
        Intent request = started(page);
        assertEquals(editor.getName(), request.getComponent().getClassName());
        T screen = Robolectric.buildActivity(editor, request).setup().get();
        step.run(screen);
        assertTrue(screen.isFinishing());
        shadowOf(page).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * Its own functional type rather than a library one, so a step may throw checked exceptions
     * such as those of waitUntil.
     */
    private interface EditorStep<T> {
        void run(T screen) throws Exception;
    }

    /** The label views in the keyword flow layout, the trailing "添加标签" field left out. */
    private static TextView label(Activity a, String text) {
        // Matches the whole text exactly, so a label shown as "水电 ×" is found only by that text;
        // returns null when nothing matches.
        ViewGroup flow = a.findViewById(R.id.keywords_flowlayout);
        for (int i = 0; i < flow.getChildCount(); i++) {
            View v = flow.getChildAt(i);
            if (!(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    private static EditText labelInput(Activity a) {
        // Takes the last child of the flow layout as the add field; the cast fails if it is
        // anything else.
        ViewGroup flow = a.findViewById(R.id.keywords_flowlayout);
        return (EditText) flow.getChildAt(flow.getChildCount() - 1);
    }

    @Test
    public void showsMyProfile() throws Exception {
        PersonaEditMainPageActivity page = openMyPage("周老板", "sex", "女", "type", "租赁", "address", "成都市高新区",
                "servescope", "全城", "servetime", "", "profile", "诚信经营", "labels", "搬家,货运",
                "myprofile", "[{\"IMG\":{\"ImgUrl\":\"" + backend.base() + "/van.png\",\"Website\":\"http://van.example\"}},{\"Text\":\"十年老店\"}]");

        assertEquals("女", text(page, R.id.edit_main_page_gender_tv));
        assertEquals("成都市高新区", text(page, R.id.edit_main_page_location_tv));
        assertEquals("租赁", text(page, R.id.edit_main_page_business_tv));
        assertEquals("全城", text(page, R.id.edit_main_page_serviceCope_tv));
        // An empty servetime leaves the hint in place of a value.
        assertEquals("请输入服务时间", text(page, R.id.edit_main_page_serviceTime_tv));
        assertEquals("编辑", text(page, R.id.edit_main_page_signature_edit));
        assertEquals("添加", text(page, R.id.edit_main_page_demand_edit));
        assertNotNull(label(page, "搬家"));
        assertNotNull(label(page, "货运"));
        // The two myprofile entries, image then text, yield four rows; the checks pin the row
        // count and the view types at positions 0 and 2.
        RecyclerView intro = page.findViewById(R.id.edit_main_page_details_rv);
        assertEquals(4, intro.getAdapter().getItemCount());
        assertEquals(2, intro.getAdapter().getItemViewType(0));
        assertEquals(1, intro.getAdapter().getItemViewType(2));
    }

    @Test
    public void editsEveryFieldAndSaves() throws Exception {
        PersonaEditMainPageActivity page = openMyPage("小刘", "servetime", "早九晚五", "address", "成都市锦江区", "labels", "水电,维修");

        edit(page, R.id.edit_main_page_nickname, NickNameActivity.class, s -> {
            type(s, R.id.setting_nickname_edt, "刘师傅");
            titleRight(s);
        });
        edit(page, R.id.edit_main_page_gender, GenderSettingActivity.class,
                s -> s.findViewById(R.id.gender_male_layout).performClick());
        edit(page, R.id.edit_main_page_business, BusinessTypeActivity.class,
                s -> ((Switch) s.findViewById(R.id.business_service_switch)).setChecked(true));
        edit(page, R.id.edit_main_page_serviceType, ServiceRangeActivity.class, s -> {
            type(s, R.id.service_range_edt, "武侯区");
            // Waits for the counter beside the field to update for the typed text before
            // confirming.
            waitUntil(() -> "57".equals(text(s, R.id.service_range_count)));
            titleRight(s);
        });
        edit(page, R.id.edit_main_page_serviceRemarks, ServiceRemarksActivity.class, s -> {
            type(s, R.id.service_remarks_edt, "自带工具");
            titleRight(s);
        });
        edit(page, R.id.edit_main_page_signature_edit, MySignatureInputActivity.class, s -> {
            type(s, R.id.user_data_signature, "随叫随到");
            titleRight(s);
        });
        edit(page, R.id.edit_main_page_demand_edit, MyDmandInputActivity.class, s -> {
            type(s, R.id.user_data_demand, "求购电钻");
            titleRight(s);
        });
        // Typing in the add field and tapping the flow layout adds 开锁 as a label. Each removal
        // takes two taps: the first turns the label into "<text> ×", the second removes it.
        // Starting from 水电, 维修 plus 开锁, removing 水电 and 开锁 leaves only 维修, as the saved labels
        // show.
        labelInput(page).setText("开锁");
        page.findViewById(R.id.keywords_flowlayout).performClick();
        for (String gone : new String[]{"水电", "开锁"}) {
            label(page, gone).performClick();
            label(page, gone + " ×").performClick();
        }
        // The page shows the editors' results before anything is saved.
        assertEquals("刘师傅", text(page, R.id.edit_main_page_nickname_tv));
        assertEquals("服务", text(page, R.id.edit_main_page_business_tv));

        titleRight(page);

        waitForToast("资料修改成功");
        Intent next = started(page);
        // After a save the page opens MenuActivity on tab 4, the member centre.
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getExtras().getInt("id"));
        JSONObject me = server();
        assertEquals("刘师傅", me.getString("nickname"));
        assertEquals("男", me.getString("sex"));
        assertEquals("服务", me.getString("type"));
        assertEquals("武侯区", me.getString("servescope"));
        // servetime and address were not edited, so they come back as seeded. servename holds the
        // remarks editor's text, profile the signature, and mysupdem the demand.
        assertEquals("早九晚五", me.getString("servetime"));
        assertEquals("成都市锦江区", me.getString("address"));
        assertEquals("自带工具", me.getString("servename"));
        assertEquals("随叫随到", me.getString("profile"));
        assertEquals("求购电钻", me.getString("mysupdem"));
        assertEquals("[\"维修\"]", me.getJSONArray("labels").toString());
        // The save also writes the new nickname to the local current-user row.
        assertEquals("刘师傅", DbManagement.getInstance().query(CurrentUserDb.class).getNickName());
    }

    @Test
    public void loggedOutThePageAsksToLogInAndSavesNothing() throws Exception {
        // The first launch runs before the update. The guide flag is then cleared so the second
        // launch shows the page itself, which for a logged-out user displays the login layout.
        Robolectric.buildActivity(PersonaEditMainPageActivity.class).setup();
        // the first-run guide was seen
        DbManagement.getInstance().update(CurrentUserDb.class, "isShowGuide", false);
        PersonaEditMainPageActivity page = Robolectric.buildActivity(PersonaEditMainPageActivity.class).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.edit_my_page_login_layout).getVisibility());
        titleRight(page);
        // Tapping save while logged out leaves the page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void editorsRefuseBadInput() throws Exception {
        PersonaEditMainPageActivity page = openMyPage("老陈", "labels", "木工");

        page.findViewById(R.id.edit_main_page_nickname).performClick();
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, started(page)).setup().get();
        // A slash is refused as the text changes: a toast appears and the field is emptied.
        type(nick, R.id.setting_nickname_edt, "老陈/");
        assertEquals("输入内容非法哦", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(nick, R.id.setting_nickname_edt));
        type(nick, R.id.setting_nickname_edt, "老陈");
        // Clearing the field and confirming gives the empty-name toast and keeps the editor open.
        nick.findViewById(R.id.setting_nickname_clear).performClick();
        titleRight(nick);
        assertEquals("昵称不能为空哦", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        // Each case pairs a label with the toast it must raise: a duplicate of the existing 木工, a
        // # symbol, and nine characters against the eight-character limit.
        String[][] cases = {{"木工", "关键词不能重复"}, {"a#b", "不允许输入特殊符号哦"}, {"一二三四五六七八九", "标签不可超过八个字符哟"}};
        for (String[] c : cases) {
            labelInput(page).setText(c[0]);
            page.findViewById(R.id.keywords_flowlayout).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the three was added, so the flow still holds only the 木工 label and the add
        // field.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.keywords_flowlayout)).getChildCount());
    }

    @Test
    public void changesMyAvatarFromTheAlbum() throws Exception {
        PersonaEditMainPageActivity page = openMyPage("阿芳");

        page.findViewById(R.id.edit_main_page_headimg).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's second choice asks for an album pick. The returned picture is then sent to
        // UCrop with an output URI chosen by the page.
        popup.getContentView().findViewById(R.id.base_popupwindow_choose2).performClick();
        Intent pick = started(page);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("album.jpg"))));
        Intent crop = started(page);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // No cropper runs here, so the test writes a picture to that output path itself before
        // returning OK.
        Files.copy(jpeg("square.jpg").toPath(), new File(cropped.getPath()).toPath());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The upload completes asynchronously. It is done once the local head image URL points
        // under the backend's /upload/ path, and the save must store that same URL as img.
        waitUntil(() -> DbManagement.getInstance().query(CurrentUserDb.class).getHeadImgUrl().startsWith(backend.base() + "/upload/"));
        String url = DbManagement.getInstance().query(CurrentUserDb.class).getHeadImgUrl();
        titleRight(page);
        waitForToast("资料修改成功");
        assertEquals(url, server().getString("img"));
    }

    @Test
    public void setsMyAddressFromWhereIAm() throws Exception {
        PersonaEditMainPageActivity page = openMyPage("小吴");
        // The location is read from the velderen.location property as latitude, longitude,
        // province, city, district and street. The finally block clears it so later tests do not
        // inherit it.
        System.setProperty("velderen.location", "30.572815,104.066801,四川省,成都市,武侯区,天府大道北段1700号");
        try {
            page.findViewById(R.id.edit_main_page_relocation).performClick();

            // The page joins the four place parts with no separator to form the address.
            waitUntil(() -> "四川省成都市武侯区天府大道北段1700号".equals(text(page, R.id.edit_main_page_location_tv)));
        } finally {
            System.clearProperty("velderen.location");
        }
        assertEquals("四川省成都市武侯区天府大道北段1700号", DbManagement.getInstance().query(CurrentUserDb.class).getAddress());
        titleRight(page);
        waitForToast("资料修改成功");
        JSONObject me = server();
        assertEquals("四川省成都市武侯区天府大道北段1700号", me.getString("address"));
        // The backend returns coordinates with ten decimals, so 30.572815 comes back as
        // 30.5728150000.
        assertEquals("30.5728150000", me.getString("latitude"));
        assertEquals("104.0668010000", me.getString("longitude"));
    }

    @Test
    public void buildsTheIntroductionFromTextAndALinkedImage() throws Exception {
        PersonaEditMainPageActivity page = openMyPage("钱经理");
        // Camera and storage permissions are granted up front so picking an image is not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView intro = page.findViewById(R.id.edit_main_page_details_rv);

        // Tapping the row reveals its text and image choices. The text choice opens an input
        // dialog, and confirming it grows the list to three rows.
        row(intro, 0).findViewById(R.id.item_introduction_layout).performClick();
        waitUntil(() -> row(intro, 0).findViewById(R.id.item_introduction_text).getVisibility() == View.VISIBLE);
        row(intro, 0).findViewById(R.id.item_introduction_text).performClick();
        Dialog input = dialogWith(R.id.dialog_inputtext_edt);
        ((EditText) input.findViewById(R.id.dialog_inputtext_edt)).setText("专业搬运");
        input.findViewById(R.id.dialog_inputtext_confirm).performClick();
        waitUntil(() -> intro.getAdapter().getItemCount() == 3);

        // the first placeholder, still open, puts the image before the text
        waitUntil(() -> row(intro, 0).findViewById(R.id.item_introduction_img).getVisibility() == View.VISIBLE);
        row(intro, 0).findViewById(R.id.item_introduction_img).performClick();
        Intent gallery = started(page);
        // Returning a picked picture leads to a second dialog asking for the image's link.
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("truck.jpg"))));
        waitUntil(() -> dialogWith(R.id.dialog_imginput_edt) != null);
        Dialog link = dialogWith(R.id.dialog_imginput_edt);
        ((EditText) link.findViewById(R.id.dialog_imginput_edt)).setText("http://truck.example");
        link.findViewById(R.id.dialog_imginput_confirm).performClick();
        waitForToast("上传成功");
        // After the upload toast the list holds five rows.
        assertEquals(5, intro.getAdapter().getItemCount());

        titleRight(page);

        waitForToast("资料修改成功");
        // Exactly two entries are saved. The image entry keeps the typed link and an ImgUrl under
        // the backend's upload path.
        JSONArray myprofile = new JSONArray(server().getString("myprofile"));
        assertEquals(2, myprofile.length());
        assertEquals("专业搬运", myprofile.getJSONObject(1).getString("Text"));
        JSONObject img = myprofile.getJSONObject(0).getJSONObject("IMG");
        assertTrue(img.getString("ImgUrl"), img.getString("ImgUrl").startsWith(backend.base() + "/upload/"));
        assertEquals("http://truck.example", img.getString("Website"));
    }

    private static Dialog dialogWith(int id) {
        // Scans every dialog shown so far, not only the latest, because several were opened.
        // Returns the first one still showing that contains the view, or null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Measures with a fixed 1080 width and unbounded height so every row is laid out and
        // bound. It lays out again on each call because rows change between calls, and
        // findViewHolderForAdapterPosition finds only laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
