/*
 * Collects a demand posting (title, type boxes, real-time or reservation mode, location, content,
 * contact, real-name flag, head count, expiry and images) and passes it to the presenter to
 * publish a new entry or modify an existing one. initView shows a login prompt when no token is
 * stored; otherwise it wires the form and may prefill it through reproduceData from an entry
 * passed under "republish" or "edit". Images go from the picker result through presenter uploads
 * and come back into imgList through updateFileSuccess, while the map and preview screens return
 * through onActivityResult. Listeners set shared fields such as mode, card, address and the
 * coordinates, and release reads them, validates, and calls the presenter, whose callbacks show
 * toasts and navigate away.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.velderen.adapter.ReleaseDemandRecViewAdapter;
import com.velderen.bean.DemandReleaseBean;
import com.velderen.config.PictureSelectorConfig;
import com.velderen.handler.DemandContentInputHandler;
import com.velderen.listener.DemandContentCharsListener;
import com.velderen.mvp.contract.ReleaseAnnouncementContract;
import com.velderen.mvp.presenter.ReleaseAnnouncementPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TimePickerUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.CheckBoxSample;
import com.velderen.view.decoration.GridSpacingItemDecoration;
import com.velderen.view.dialog.LoadingDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_release_announcement)
public class ReleaseAnnouncementActivity extends BaseMvpActivity<ReleaseAnnouncementPresenter, ReleaseAnnouncementContract.IReleaseAnnouncement> implements ReleaseAnnouncementContract.IReleaseAnnouncement,RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.release_demand_title)
    EditText release_demand_title;
    @ViewInject(R.id.release_demand_title_del)
    ImageView release_demand_title_del;
    @ViewInject(R.id.release_demand_buy)
    CheckBox release_demand_buy;
    @ViewInject(R.id.release_demand_lease)
    CheckBox release_demand_lease;
    @ViewInject(R.id.release_demand_service)
    CheckBox release_demand_service;
    @ViewInject(R.id.release_demand_other)
    CheckBox release_demand_other;
    @ViewInject(R.id.release_demand_spinner)
    Spinner release_demand_spinner;
    @ViewInject(R.id.release_reservation_time)
    TextView release_reservation_time;
    @ViewInject(R.id.release_reservation_time_layout)
    LinearLayout release_reservation_time_layout;
    @ViewInject(R.id.release_reservation_yuyue_layout)
    LinearLayout release_reservation_yuyue_layout;
    @ViewInject(R.id.relese_demand_autoloca)
    TextView relese_demand_autoloca;
    @ViewInject(R.id.relese_demand_map_selection)
    TextView relese_demand_map_selection;
    @ViewInject(R.id.relese_demand_content)
    EditText relese_demand_content;
    @ViewInject(R.id.relese_demand_content_charcount)
    TextView relese_demand_content_charcount;
    @ViewInject(R.id.release_contact_name)
    EditText release_contact_name;
    @ViewInject(R.id.release_contact_mode)
    EditText release_contact_mode;
    @ViewInject(R.id.release_demand_realname_rg)
    RadioGroup release_demand_realname_rg;
    @ViewInject(R.id.release_demand_realname_yes)
    RadioButton release_demand_realname_yes;
    @ViewInject(R.id.release_demand_realname_no)
    RadioButton release_demand_realname_no;
    @ViewInject(R.id.release_demand_peoples)
    EditText release_demand_peoples;
    @ViewInject(R.id.release_demand_expired_time)
    TextView release_demand_expired_time;
    @ViewInject(R.id.release_demand_expired_time_layout)
    RelativeLayout release_demand_expired_time_layout;
    @ViewInject(R.id.release_demand_validity)
    LinearLayout release_demand_validity;
    @ViewInject(R.id.release_demand_validity_cb)
    CheckBoxSample release_demand_validity_cb;
    @ViewInject(R.id.releadse_demand_btn)
    Button releadse_demand_btn;
    @ViewInject(R.id.release_demand_rv)
    RecyclerView release_demand_rv;

    @ViewInject(R.id.real_demand_login_layout)
    LinearLayout real_demand_login_layout;
    @ViewInject(R.id.real_demand_login)
    TextView real_demand_login;
    @ViewInject(R.id.real_demand_layout)
    ScrollView real_demand_layout;
    /**
     * Built only on the logged-in branch of initView, so showLoading and hideLoading rely on that
     * branch having run.
     */
    private LoadingDialog loadingDialog;
    /**
     * Stays "0" until the spinner reports a selection, then becomes "1" for position 0 and "2" for
     * any other position; it is sent to the presenter as is.
     */
    private String mode = "0";
    /**
     * Filled from the launch bundle. editDatas also supplies the id that release(true) passes to
     * modifySupdem.
     */
    private DemandReleaseBean.DatasBean republishDatas,editDatas;
    /**
     * Holds the buy, lease, service and other boxes in that order, which fixes the order of types
     * in getTypesText.
     */
    private List<CheckBox> typesList = new ArrayList<>();
    private Timer mTimer;
    /**
     * Kept as strings and empty until autolocation, a map result or prefilled data sets them;
     * release rejects an empty address.
     */
    private String supdemlatitude = "", supdemlongitude = "", address = "";
    /**
     * Reused across releases and truncated at the start of each one, so images from an earlier
     * attempt are not repeated.
     */
    private StringBuffer imgsStringBuffer = new StringBuffer();

    private ReleaseDemandRecViewAdapter adapter;
    /**
     * "1" when the real-name yes button is checked, "0" when no is checked; defaults to "0".
     */
    private String card = "0";
    private String imgs = "";
    /**
     * imgList holds the uploaded image URIs shown by the adapter. addressList holds three entries
     * in the order address, latitude, longitude, which matches the order read back from the map
     * screen.
     */
    private ArrayList<String> imgList,addressList;
    /**
     * Reused only to launch the map screen and cleared before each use; the local bundle in
     * initView shadows it.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected ReleaseAnnouncementPresenter CreatePresenter() {
        return new ReleaseAnnouncementPresenter();
    }

    @Override
    protected void initView() {
        // With no token, only the login prompt is shown, and none of the form state (lists,
        // adapter, dialog) is created.
        if (isTokenEmpty()) {
            setTitle("发布需求");
            real_demand_login_layout.setVisibility(View.VISIBLE);
            real_demand_layout.setVisibility(View.GONE);
        } else {
            real_demand_login_layout.setVisibility(View.GONE);
            real_demand_layout.setVisibility(View.VISIBLE);
            imgList=new ArrayList<>();
            addressList=new ArrayList<>();
            Bundle bundle = getBundle();
            if (bundle != null){
                republishDatas = (DemandReleaseBean.DatasBean) bundle.getSerializable("republish");
                editDatas= (DemandReleaseBean.DatasBean) bundle.getSerializable("edit");
                // When both extras are present, the edit block runs second, so its button label,
                // title and data overwrite the republish values.
                if (republishDatas!=null) {
                    releadse_demand_btn.setText("重新发布");
                    setTitle("重新发布");
                    reproduceData(republishDatas);
                }
                if (editDatas!=null){
                    releadse_demand_btn.setText("更新并发布");
                    setTitle("编辑需求");
                    reproduceData(editDatas);
                }
            }else {
                // A fresh form starts with the long-term validity box checked.
                setTitle("发布需求");
                release_demand_validity_cb.setChecked(true);
            }

            GridLayoutManager manager = new GridLayoutManager(this, 3);
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 20, true);
            release_demand_rv.setLayoutManager(manager);
            release_demand_rv.addItemDecoration(decoration);
            // Created after reproduceData, so prefilled images passed in the bundle appear at
            // once.
            adapter = new ReleaseDemandRecViewAdapter(this, imgList);
            release_demand_rv.setAdapter(adapter);
            loadingDialog = new LoadingDialog(this).buildLoadingDialog();
            DemandContentInputHandler mHandler = new DemandContentInputHandler(relese_demand_content_charcount);
            DemandContentCharsListener charsListener = new DemandContentCharsListener(mHandler);
            relese_demand_content.addTextChangedListener(charsListener);
            setFilters(relese_demand_content, 140);
            setFilters(release_contact_name, 6);
            setFilters(release_contact_mode, 30);
            setFilters(release_demand_peoples, 10);
            setTextChangedListener(release_demand_title, release_demand_title_del);
            setFilters(release_demand_title, 18);
            typesList.add(release_demand_buy);
            typesList.add(release_demand_lease);
            typesList.add(release_demand_service);
            typesList.add(release_demand_other);
            release_demand_realname_rg.setOnCheckedChangeListener(this);
            release_demand_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 maps to mode "1" and hides the reservation row. Position 1 maps
                    // to "2" and shows it, which makes release require a start time.
                    mode = position == 0 ? "1" : "2";
                    release_reservation_yuyue_layout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            adapter.setOnItemClickListener(new ReleaseDemandRecViewAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // Request code 188 here must match the check in onActivityResult, or picked
                    // images are ignored.
                    PictureSelectorConfig.getInstance().initMultiConfig(ReleaseAnnouncementActivity.this, 1, 188);
                }
            });
            adapter.setOnItemClickViewPluImgListener(new ReleaseDemandRecViewAdapter.OnItemClickViewPluImgListener() {
                @Override
                public void cickViewPluImg(View v, int position) {
                    // Opens the preview screen on the current list at the tapped position; an
                    // edited list can come back through the request 10 / result 11 branch.
                    viewPlusImg(PlusImageActivity.class,imgList,position,true);
                }
            });
        }
        // Registered on both branches, so the login link works when logged out; widgetClick
        // dispatches on the view id.
        setOnClikListener(release_demand_title_del, release_reservation_time_layout, relese_demand_autoloca,
                relese_demand_map_selection, release_reservation_time, release_demand_validity,
                release_demand_expired_time_layout, release_demand_expired_time, releadse_demand_btn,real_demand_login);
    }

    /**
     * Copies an existing entry into the form. Title, types, mode, is_card and endtime are
     * dereferenced directly, so they must be non-null.
     */
    private void reproduceData(DemandReleaseBean.DatasBean datasBean) {
        release_demand_title.setText(datasBean.getTitle());
        release_demand_title.setSelection(datasBean.getTitle().length());
        // Matching is by substring, so one type string can check several boxes, and strings that
        // match no keyword are ignored.
        for (String type : datasBean.getTypes()) {
            if (type.contains("购买")) {
                release_demand_buy.setChecked(true);
            }
            if (type.contains("租赁")) {
                release_demand_lease.setChecked(true);
            }
            if (type.contains("服务")) {
                release_demand_service.setChecked(true);
            }
            if (type.contains("其他")) {
                release_demand_other.setChecked(true);
            }
        }
        // Only an exact "实时需求" selects position 0. Any other mode is treated as a reservation, and
        // its start time is copied into the reservation field.
        if (datasBean.getMode().equals("实时需求")){
            release_demand_spinner.setSelection(0);
            release_reservation_yuyue_layout.setVisibility(View.GONE);
        } else {
            release_demand_spinner.setSelection(1);
            release_reservation_yuyue_layout.setVisibility(View.VISIBLE);
            release_reservation_time.setText(datasBean.getStarttime());
        }
        supdemlatitude=datasBean.getLatitude();
        supdemlongitude=datasBean.getLongitude();
        address = datasBean.getAddress();
        relese_demand_autoloca.setText(address);
        // Seeds addressList so that the map screen opens on the stored location.
        addressList.add(address);
        addressList.add(supdemlatitude);
        addressList.add(supdemlongitude);
        relese_demand_content.setText(datasBean.getRequirement());
        String name = datasBean.getName();
        release_contact_name.setText(name);
        release_contact_mode.setText(datasBean.getContact());
        if (datasBean.getIs_card().equals("1")){
            release_demand_realname_yes.setChecked(true);
        }else {
            release_demand_realname_no.setChecked(true);
        }
        release_demand_peoples.setText(datasBean.getCounts());
        String endTime = datasBean.getEndtime();
        // An end time containing "长期有效" checks the validity box and hides the expiry row; any
        // other value is shown as the expiry time.
        if (endTime.contains("长期有效")){
            release_demand_validity_cb.setChecked(true);
            release_demand_expired_time_layout.setVisibility(View.GONE);
        }else {
            release_demand_validity_cb.setChecked(false);
            release_demand_expired_time_layout.setVisibility(View.VISIBLE);
            release_demand_expired_time.setText(endTime);
        }
        // Replaces the list rather than appending to it; the adapter built later in initView
        // receives this list.
        imgList=datasBean.getImgs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result: each picked item is handed to refreshAdapter for upload.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
            refreshAdapter(picList);
        }else if (requestCode == 10 && resultCode == 11) {
            imgList = data.getStringArrayListExtra("img_list");
            adapter.updatePic(imgList);
        } else if (requestCode == 1004 && resultCode == 1003) {
            addressList = data.getStringArrayListExtra("map_selection");
            if (addressList != null && addressList.size() > 0) {
                address = addressList.get(0);
                supdemlatitude = addressList.get(1);
                supdemlongitude = addressList.get(2);
                relese_demand_autoloca.setText(address);
            }
        }
    }
  /**
   * Uploads only items that report a compressed copy, each one separately through the presenter;
   * any other item is skipped and never reaches imgList.
   */
  private void refreshAdapter(List<LocalMedia> picList){
          for (LocalMedia localMedia:picList){
            if (localMedia.isCompressed()){
                String compressPath = localMedia.getCompressPath();
                mPresenter.updateFile(new File(compressPath));
            }
          }
  }

    @Override
    public void updateFileSuccess(String uri ) {
        imgList.add(uri);
        adapter.updatePic(imgList);
    }

    /**
     * Joins the tags of checked boxes that have a tag, separated by commas. If buy and service are
     * checked with tags "A" and "C", the result is "A,C"; with nothing checked it is "".
     */
    public String getTypesText() {
        StringBuffer sb = new StringBuffer();
        for (CheckBox ch : typesList) {
            if (ch.getTag() != null && ch.isChecked()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(ch.getTag().toString());
            }
        }
        String types = sb.toString();
        return types;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps card in step with the radio group, and is also triggered by the setChecked calls
        // in reproduceData.
        if (checkedId==release_demand_realname_yes.getId()){
            card="1";
        }else if (checkedId==release_demand_realname_no.getId()){
            card="0";
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.real_demand_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
            case R.id.releadse_demand_btn:
                String btnText = releadse_demand_btn.getText().toString();
              // The button label picks the path. "立即发布" or "重新发布" publishes a new entry after a
              // confirmation dialog; any other label, such as the one set for editing, modifies
              // editDatas directly.
              if (btnText.equals("立即发布")||btnText.equals("重新发布")){
                  release(false);
              }else {
                  release(true);
              }

                break;
            // The time field and its surrounding layout both open the same picker for the expiry
            // time.
            case R.id.release_demand_expired_time:
                showTime(release_demand_expired_time);
                break;
            case R.id.release_demand_expired_time_layout:
                showTime(release_demand_expired_time);
                break;
            case R.id.release_demand_title_del:
                release_demand_title.setText("");
                break;
            case R.id.release_demand_validity:
                // Checking the box clears the expiry text and hides its row, so release then sends
                // an empty endtime. Unchecking only shows the row again.
                release_demand_validity_cb.toggle();
                if (release_demand_validity_cb.isChecked()) {
                    release_demand_expired_time.setText("");
                    release_demand_expired_time_layout.setVisibility(View.GONE);
                } else {
                    release_demand_expired_time_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Tapping the reservation field or its row picks the reservation start time.
            case R.id.release_reservation_time:
                showTime(release_reservation_time);
                break;
            case R.id.release_reservation_time_layout:
                showTime(release_reservation_time);
                break;
            case R.id.relese_demand_autoloca:
                // Takes address and coordinates from the stored info record. addressList is not
                // updated here, so the map screen still receives the earlier list.
                address = querInfoTable().getAddress();
                supdemlatitude = querInfoTable().getLatitude();
                supdemlongitude = querInfoTable().getLongitude();
                relese_demand_autoloca.setText(address);
                break;
            case R.id.relese_demand_map_selection:
                // Clears the shared bundle so that no key from an earlier launch is carried along.
                bundle.clear();
                bundle.putStringArrayList("map_selection", addressList);
                $startActivityForResult(MapSelectionActivity.class,bundle,1004);
                break;
        }
    }
    /**
     * Collects the form, validates it, and sends it: a new publish when isEditStatus is false,
     * otherwise a modify of editDatas.
     */
    private void release( boolean isEditStatus) {
        String title = getEdtText(release_demand_title);
        String types = getTypesText();
        String requirement = getEdtText(relese_demand_content);
        String starttime = release_reservation_time.getText().toString().trim();
        int postion = release_demand_spinner.getSelectedItemPosition();
        // A start time is required only when the spinner is at position 1 (reservation).
        if (postion == 1 && TextUtils.isEmpty(starttime)) {
            ToastUtils.warning("请选择需求预约时间");
            return;
        }
        String contact = getEdtText(release_contact_mode);
        String name = getEdtText(release_contact_name);
        String counts = getEdtText(release_demand_peoples);
        if (isEmpty(address)) {
            ToastUtils.warning("请选择需求位置");
            return;
        } else {
            // Rebuilt on each call from the current imgList.
            imgsStringBuffer.setLength(0);
            imgs = "";
            if (imgList.size() > 0) {
                for (String url : imgList) {
                    imgsStringBuffer.append(url + ",");
                }
                // Drops the trailing comma: ["u1", "u2"] becomes "u1,u2". When the list is empty,
                // imgs stays "".
                imgs = imgsStringBuffer.toString().substring(0, imgsStringBuffer.toString().length() - 1);
            }
        }
        // Read as shown; it is empty when the validity box was checked through the toggle or no
        // time was picked.
        String endtime = release_demand_expired_time.getText().toString();
        // Stops at the first missing required field; the helper has already shown the warning.
        if (isEmpty(title, types, address, requirement)) {
            return;
        }
        if (isEditStatus){
            // An empty name is sent as "保密", and an empty contact falls back to the bound phone
            // number from the stored info record.
            mPresenter.modifySupdem(editDatas.getSupdemid(),title,types,mode,starttime,address,supdemlongitude,supdemlatitude,requirement,isEmpty(name)?"保密":name,
                    isEmpty(contact) ? querInfoTable().getBindingNumber() : contact, counts, imgs, endtime,card);
        }else {
            // The entry is sent only when the positive button is tapped; the lambda uses the
            // values captured at this point, not later edits.
            setBaseDiaLog("发布须知", "1.为了营造一个良好的资源匹配环境,需求发布之后将只能修改一次; \n 2.发布者需对自己发布的信息全权全责；平台一旦核实虚假信息将永久封号，并列入都可信失信名单！", "取消", "立即发布", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPresenter.releaseSupdem(title, types, mode, starttime, address, supdemlongitude, supdemlatitude, requirement, isEmpty(name) ? "保密" : name, isEmpty(contact) ? querInfoTable().getBindingNumber() : contact, counts, imgs, endtime,card);
                }
            });
        }

    }

    /**
     * Shows a warning for the first empty field, checked in the order title, types, mode, address,
     * requirement, and returns true; returns false only when all are filled. mode is read from the
     * field, not passed in.
     */
    private boolean isEmpty(String title, String types, String address, String requirement) {
        if (isEmpty(title)) {
            ToastUtils.warning("请填写需求标题");
        } else if (isEmpty(types)) {
            ToastUtils.warning("请选择需求类型");
        } else if (isEmpty(mode)) {
            ToastUtils.warning("请选择需求模式");
        } else if (isEmpty(address)) {
            ToastUtils.warning("请选择需求地点");
        } else if (isEmpty(requirement)) {
            ToastUtils.warning("请填写需求内容");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Writes the picked date, formatted by TimePickerUtils, into the given view; the same picker
     * serves the reservation start and the expiry.
     */
    private void showTime(final TextView view) {
        TimePickerUtils.showTime(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = TimePickerUtils.getTime(date);
                view.setText(time);
            }
        });
    }

    @Override
    public void releaseSupdemSuccess(String supdemId) {
        ToastUtils.success("需求发布成功");
        $startActivity(MenuActivity.class, "id", 1);
        finish();
    }

    @Override
    public void releaseSupdemFailure(String error) {
        if (error.contains("实名认证")) {
            setBaseDiaLog("亲，通过实名认证后即可发布更多的需求哦", "取消", "立即认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    $startActivity(RealNameAuthenticationActivity.class);
                }
            });
        } else {
            ToastUtils.error(error);
        }
    }

    @Override
    public void modifySupdemResult(String msg) {
        if (msg.contains("成功")){
            ToastUtils.success(msg);
        }else {
            ToastUtils.error(msg);
        }
        $startActivity(MyDemandActivity.class);
        finish();
    }

    /**
     * Builds the title bar with a back arrow that finishes the activity; called with the title
     * that matches the mode chosen in initView.
     */
    private void setTitle(String title) {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText(title).build();
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

}
