/*
 * Edits the signed-in user's profile page. It loads the profile through the presenter and shows
 * it, lets each field be changed in a child screen or dialog, and uploads everything on save.
 * Field edits come back through onActivityResult, which matches each request code with its result
 * code, updates the view and writes most values to the CurrentUserDb table. save() reads those
 * fields back from that table, so the table carries edits from the editors to the upload. The
 * introduction section is a list of text, image and placeholder items in listType, which the
 * adapter shows and the listener callbacks insert into, reorder and remove from; save() turns it
 * into a JSON array string.
 */
package com.velderen.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velderen.R;
import com.velderen.adapter.UserIntroductionListViewAdapter;
import com.velderen.bean.MainPageDetais;
import com.velderen.bean.ProFileInfoBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.callback.ItemTouchHelperCallBack;
import com.velderen.config.PictureSelectorConfig;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.listener.PermissionListener;
import com.velderen.mvp.contract.EditMainPageContract;
import com.velderen.mvp.presenter.EditMainPagePresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.GlideUtils;
import com.velderen.utils.GsonUtils;
import com.velderen.utils.LableUtils;
import com.velderen.utils.TakePhotoUtils;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.VibratorUtils;
import com.velderen.view.custom.DemandExpandableTextView;
import com.velderen.view.custom.FullyLinearLayoutManager;
import com.velderen.view.custom.NestRecyclerView;
import com.velderen.view.custom.SignatureExpandableTextView;
import com.velderen.view.decoration.SpaceItemDecoration;
import com.velderen.view.dialog.ImgInputDialog;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.dialog.TextInputDialog;
import com.velderen.view.popupwindow.BasePopupWindow;
import com.velderen.view.popupwindow.PreViewImgWindow;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The annotation names the layout, and each ViewInject field below is bound by view id. Work is
 * delegated to mPresenter, whose results come back through the IEditMainPage callbacks implemented
 * here.
 */
@ContentView(R.layout.activtiy_edit_my_main_page)
public class PersonaEditMainPageActivity extends BaseMvpActivity<EditMainPagePresenter, EditMainPageContract.IEditMainPage> implements EditMainPageContract.IEditMainPage {


    @ViewInject(R.id.edit_main_page_headimg)
    RelativeLayout edit_main_page_headimg;
    @ViewInject(R.id.edit_main_page_nickname)
    RelativeLayout edit_main_page_nickname;
    @ViewInject(R.id.edit_main_page_gender)
    RelativeLayout edit_main_page_gender;
    @ViewInject(R.id.edit_main_page_relocation)
    RelativeLayout edit_main_page_relocation;
    @ViewInject(R.id.edit_main_page_business)
    RelativeLayout edit_main_page_business;
    @ViewInject(R.id.edit_main_page_serviceType)
    RelativeLayout edit_main_page_serviceType;
    @ViewInject(R.id.edit_main_page_serviceTime)
    RelativeLayout edit_main_page_serviceTime;
    @ViewInject(R.id.edit_main_page_serviceRemarks)
    RelativeLayout edit_main_page_serviceRemarks;
    @ViewInject(R.id.user_head_img)
    ImageView user_head_img;

    @ViewInject(R.id.edit_main_page_serviceRemarks_tv)
    TextView edit_main_page_serviceRemarks_tv;
    @ViewInject(R.id.edit_main_page_serviceCope_tv)
    TextView edit_main_page_serviceCope_tv;
    @ViewInject(R.id.edit_main_page_serviceTime_tv)
    TextView edit_main_page_serviceTime_tv;

    @ViewInject(R.id.edit_main_page_nickname_tv)
    TextView edit_main_page_nickname_tv;
    @ViewInject(R.id.edit_main_page_signature_edit)
    TextView edit_main_page_signature_edit;
    @ViewInject(R.id.edit_main_page_demand_edit)
    TextView edit_main_page_demand_edit;

    @ViewInject(R.id.edit_main_page_gender_tv)
    TextView edit_main_page_gender_tv;
    @ViewInject(R.id.edit_main_page_location_tv)
    TextView edit_main_page_location_tv;
    @ViewInject(R.id.edit_main_page_business_tv)
    TextView edit_main_page_business_tv;
    @ViewInject(R.id.signature_expand_text_view)
    SignatureExpandableTextView signntrueTextView;
    @ViewInject(R.id.demand_expand_text_view)
    DemandExpandableTextView myDemandTextView;
    @ViewInject(R.id.edit_main_page_location_img)
    ImageView edit_main_page_location_img;
    /**
     * Area highlighted by the first-run guide overlay.
     */
    @ViewInject(R.id.edit_main_page_guid)
    LinearLayout edit_main_page_guid;
    /**
     * Introduction list; it gets its layout manager, spacing, adapter and touch helper in
     * getUserInfoSuccess.
     */
    @ViewInject(R.id.edit_main_page_details_rv)
    NestRecyclerView edit_main_page_details_rv;

    @ViewInject(R.id.edit_my_page_login)
    TextView edit_my_page_login;
    /**
     * Shown in place of the scroll view when there is no token, with its login text as the only
     * active control.
     */
    @ViewInject(R.id.edit_my_page_login_layout)
    LinearLayout edit_my_page_login_layout;
    @ViewInject(R.id.edit_main_page_srollView)
    ScrollView edit_main_page_srollView;

    /**
     * Spin animation started on the location icon when a new address is requested.
     */
    private Animation rotateAnimation;

    /**
     * Camera and album helper; onActivityResult forwards every result to it, and its callback is
     * replaced each time a popup option is chosen.
     */
    private TakePhotoUtils takePhotoUtils;
    /**
     * Shared by the signature and demand launches; cleared before each launch so only the one key
     * is passed.
     */
    private Bundle bundle = new Bundle();
    /**
     * Scratch buffer for createJsonString, reset with setLength(0) on each call so repeated saves
     * do not keep old entries.
     */
    private StringBuilder jsonString = new StringBuilder();
    /**
     * Comma-joined labels built in save(); for labels a and b it holds "a,b," with the trailing
     * comma kept.
     */
    private StringBuffer laStringBuffer = new StringBuffer();

    /**
     * Launch argument read from the bundle; back() goes to OrderModeActivity only when it is "1".
     */
    private String id = "0";
    /**
     * Current signature and demand text, set from the server and replaced by edits. Longitude and
     * latitude stay empty until a location result arrives, and save() sends them in whatever state
     * they are in.
     */
    private String signature = "", mysupdem = "", longitude = "", latitude = "";
    private LableUtils lableUtils;
    /**
     * Formats coordinates with exactly ten decimals and a dot separator whatever the device
     * locale, so 116.4 becomes "116.4000000000".
     */
    private DecimalFormat df = new DecimalFormat("##0.0000000000", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Introduction items in display order: type 0 placeholder, 1 text, 2 image. The adapter is
     * given this same list, so every change here is followed by an adapter notification.
     */
    private List<MainPageDetais> listType = new ArrayList<>();
    private UserIntroductionListViewAdapter introdapter;
    /**
     * Parsed introduction entries from the server; stays null when the profile's introduction
     * field is empty.
     */
    private List<ProFileInfoBean> infoBeanList = null;
    private LoadingDialog loadingDialog;
    /**
     * Insertion index saved by addInputImg and read in updateImgResult, because it is needed again
     * only after the picker returns and the upload finishes.
     */
    private int position = 0;

    @Override
    protected EditMainPagePresenter CreatePresenter() {
        return new EditMainPagePresenter();
    }

    /**
     * Chooses one of three states. While CurrentUserDb's guide flag is set, the guide is shown.
     * With no token, only the login prompt is shown. Otherwise the editor is shown, the user info
     * request is sent, and the rows get click listeners that lead to widgetClick.
     */
    @Override
    public void initView() {
        if (mDbManagement.query(CurrentUserDb.class).isShowGuide()) {
            showGuide();
        } else {
            if (isTokenEmpty()) {
                edit_my_page_login_layout.setVisibility(View.VISIBLE);
                edit_main_page_srollView.setVisibility(View.GONE);
                setOnClikListener(edit_my_page_login);
            } else {
                // This local bundle hides the field of the same name; only its "id" entry is read.
                Bundle bundle = getBundle();

                if (bundle != null) {
                    id = bundle.getString("id");
                }
                edit_my_page_login_layout.setVisibility(View.GONE);
                edit_main_page_srollView.setVisibility(View.VISIBLE);
                takePhotoUtils = new TakePhotoUtils(this);

                // showLoading and hideLoading use this dialog, so it is created before the first
                // request is sent.
                loadingDialog = new LoadingDialog(this).buildLoadingDialog();
                // Answered through getUserInfoSuccess, which fills the views and builds the
                // introduction list.
                mPresenter.getUserInfo();
                rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);

                setOnClikListener(edit_main_page_headimg, edit_main_page_nickname, edit_main_page_gender, edit_main_page_relocation,
                        edit_main_page_business, edit_main_page_serviceType, edit_main_page_serviceTime, edit_main_page_serviceRemarks,
                        edit_main_page_signature_edit, edit_main_page_demand_edit);
                takePhotoUtils = new TakePhotoUtils(this);
            }
        }
    }

    /**
     * Shows one overlay page that highlights the guide area. alwaysShow makes it appear every
     * time, and touches elsewhere do not close it, so its button is the way out. The button opens
     * MenuActivity with id 2 and clears isShowGuide in both user tables so initView skips the
     * guide next time. It then removes the overlay.
     */
    private void showGuide() {
        edit_main_page_srollView.setVisibility(View.VISIBLE);
        NewbieGuide.with(this).setLabel("person").alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(edit_main_page_guid, HighLight.Shape.ROUND_RECTANGLE, 5)
                        .setLayoutRes(R.layout.fragment_guide_edit_person, R.id.guide_edit_person_iknnow).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                RelativeLayout layout = view.findViewById(R.id.guide_edit_person_iknnow);
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        $startActivity(MenuActivity.class, "id", 2);
                                        mDbManagement.update(CurrentUserDb.class, "isShowGuide", false);
                                        mDbManagement.update(User.class, "isShowGuide", false);
                                        controller.remove();
                                    }
                                });
                            }
                        })).show();
    }

    /**
     * Each row opens its editor with its own request code, and setData expects a result code one
     * higher; the nickname row, for example, uses 4 and waits for 5. Relocation instead spins the
     * icon and asks the presenter for the current address, which arrives in
     * getCurrentAddressResult.
     */
    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.edit_main_page_headimg:
                changeHeadImg();
                break;
            case R.id.edit_main_page_nickname:
                $startActivityForResult(NickNameActivity.class, 4);
                break;
            case R.id.edit_main_page_gender:
                $startActivityForResult(GenderSettingActivity.class, 6);
                break;
            case R.id.edit_main_page_relocation:
                edit_main_page_location_img.startAnimation(rotateAnimation);
                mPresenter.getCurrentAddress(this);
                break;
            case R.id.edit_main_page_business:
                $startActivityForResult(BusinessTypeActivity.class, 8);
                break;
            case R.id.edit_main_page_serviceType:
                $startActivityForResult(ServiceRangeActivity.class, 12);
                break;
            case R.id.edit_main_page_serviceTime:
                $startActivityForResult(ServiceTimeActivity.class, 14);
                break;
            case R.id.edit_main_page_serviceRemarks:
                $startActivityForResult(ServiceRemarksActivity.class, 16);
                break;
            // The current text is passed along so the editor opens with it.
            case R.id.edit_main_page_signature_edit:
                bundle.clear();
                bundle.putString("signature", signature);
                $startActivityForResult(MySignatureInputActivity.class, bundle, 23);
                break;
            case R.id.edit_main_page_demand_edit:
                bundle.clear();
                bundle.putString("demand", mysupdem);
                $startActivityForResult(MyDmandInputActivity.class, bundle, 25);
                break;
            case R.id.edit_my_page_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Both popup options set the same setTailor values, start the capture and upload the resulting
     * file with type 0, which updateImgResult treats as the avatar. The failure callbacks do
     * nothing, including when permissions are denied.
     */
    private void changeHeadImg() {
        new BasePopupWindow(this) {

            @Override
            public void chooseOneClick() {
                takePhotoUtils.setTailor(3, 3, 350, 350);
                takePhotoUtils.startTakeWayByCarema();
                takePhotoUtils.setTakePictureCallBackListener(new TakePhotoUtils.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        mPresenter.updateFile(outFile, 0);
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {

                    }
                });
            }

            @Override
            public void chooseTwoClick() {
                takePhotoUtils.setTailor(3, 3, 350, 350);
                takePhotoUtils.startTakeWayByAlbum();
                takePhotoUtils.setTakePictureCallBackListener(new TakePhotoUtils.takePictureCallBackListener() {
                    @Override
                    public void successful(boolean isTailor, File outFile, Uri filePath) {
                        mPresenter.updateFile(outFile, 0);
                    }

                    @Override
                    public void failed(int errorCode, List<String> deniedPermissions) {

                    }
                });
            }
        }.build().setPopupwindowChooseOne("拍一张")
                .setPopupwindowChooseTwo("相册选择")
                .setPopupwindowChooseCancel("取消")
                .showPopupWindow();
    }

    /**
     * Every result goes to takePhotoUtils first so camera and album captures reach their callback.
     * Picker results (909) are handled only with RESULT_OK. setData then runs for every request
     * and checks the code pair itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhotoUtils.attachToActivityForResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picture selector request
                case 909:
                    List<LocalMedia> picList = PictureSelector.obtainMultipleResult(data);
                    refreshAdapter(picList);
                    break;
            }
        }
        setData(requestCode, resultCode, data);
    }

    /**
     * Only items marked compressed are uploaded, from their compressed path; the rest are skipped.
     * Each upload uses type 1, so its result adds an introduction image at the saved position.
     */
    private void refreshAdapter(List<LocalMedia> picList) {
        for (LocalMedia localMedia : picList) {
            if (localMedia.isCompressed()) {
                String compressPath = localMedia.getCompressPath();
                mPresenter.updateFile(new File(compressPath), 1);
            }
        }
    }

    /**
     * Acts only when data is non-null and the request and result codes form one of the known
     * pairs. Most branches show the value and write it to CurrentUserDb for save(); the business
     * type only updates its label. For the three service fields, an empty value shows a prompt
     * text but is still stored as it is.
     */
    private void setData(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 5 && requestCode == 4) {
                String nickName = data.getExtras().getString("nickname");
                mDbManagement.update(CurrentUserDb.class, "nickName", nickName);
                edit_main_page_nickname_tv.setText(nickName);
            } else if (resultCode == 7 && requestCode == 6) {
                String gender = data.getExtras().getString("gender");
                mDbManagement.update(CurrentUserDb.class, "gender", gender);
                edit_main_page_gender_tv.setText(gender);
            } else if (resultCode == 9 && requestCode == 8) {
                String type = data.getExtras().getString("type");
                edit_main_page_business_tv.setText(type);
            } else if (resultCode == 13 && requestCode == 12) {
                String serviceRange = data.getExtras().getString("serviceRange");
                if (isEmpty(serviceRange)) {
                    edit_main_page_serviceCope_tv.setText("请输入服务范围");
                } else {
                    edit_main_page_serviceCope_tv.setText(serviceRange);
                }
                mDbManagement.update(CurrentUserDb.class, "servesCope", serviceRange);
            } else if (resultCode == 15 && requestCode == 14) {
                String serviceTime = data.getExtras().getString("serviceTime");
                if (isEmpty(serviceTime)) {
                    edit_main_page_serviceTime_tv.setText("请输入服务时间");
                } else {
                    edit_main_page_serviceTime_tv.setText(serviceTime);
                }
                mDbManagement.update(CurrentUserDb.class, "servesTime", serviceTime);
            } else if (resultCode == 17 && requestCode == 16) {
                String serviceRemarks = data.getExtras().getString("serviceRemarks");
                if (isEmpty(serviceRemarks)) {
                    edit_main_page_serviceRemarks_tv.setText("请输入服务备注");
                } else {
                    edit_main_page_serviceRemarks_tv.setText(serviceRemarks);
                }
                mDbManagement.update(CurrentUserDb.class, "servesRemarks", serviceRemarks);
            } else if (resultCode == 24 && requestCode == 23) {
                signature = data.getExtras().getString("signature");
                if (isEmpty(signature)) {
                    signntrueTextView.setVisibility(View.GONE);
                    edit_main_page_signature_edit.setText("添加");
                } else {
                    edit_main_page_signature_edit.setText("编辑");
                    signntrueTextView.setVisibility(View.VISIBLE);
                    signntrueTextView.setText(signature);
                }
                mDbManagement.update(CurrentUserDb.class, "signature", signature);
            } else if (resultCode == 26 && requestCode == 25) {
                mysupdem = data.getExtras().getString("demand");
                if (isEmpty(mysupdem)) {
                    myDemandTextView.setVisibility(View.GONE);
                    edit_main_page_demand_edit.setText("添加");
                } else {
                    edit_main_page_demand_edit.setText("编辑");
                    mDbManagement.update(CurrentUserDb.class, "demand", mysupdem);
                    myDemandTextView.setVisibility(View.VISIBLE);
                    myDemandTextView.setText(mysupdem);
                }
            }
        }
    }

    /**
     * Coordinates are formatted with df and kept only in fields for save(). The address text goes
     * to the label and to CurrentUserDb.
     */
    @Override
    public void getCurrentAddressResult(AMapLocation aMapLocation) {
        longitude = df.format(aMapLocation.getLongitude());
        latitude = df.format(aMapLocation.getLatitude());
        edit_main_page_location_tv.setText(aMapLocation.getAddress());
        mDbManagement.update(CurrentUserDb.class, "address", aMapLocation.getAddress());
    }

    /**
     * Fills the screen from the server profile. Empty service fields show prompt texts, and
     * signature and demand set their button text and visibility the same way setData does.
     * Creating LableUtils here is also what lets save() run.
     */
    @Override
    public void getUserInfoSuccess(UserInfoBean.DatasBean bean) {
        String headImgUrl = bean.getImg();
        String nickName = bean.getNickname();
        String gender = bean.getSex();
        String address = bean.getAddress();
        String type = bean.getType();
        String serviceCope = bean.getServescope();
        String serviceTime = bean.getServetime();
        String serviceRemarks = bean.getServename();
        // Passed to LableUtils, whose getLabelsCount is read back in save().
        List<String> labels = bean.getLabels();
        signature = bean.getProfile();
        mysupdem = bean.getMysupdem();
        String myProprofile = bean.getMyprofile();
        // save() sends these from CurrentUserDb: keep the server's values there
        mDbManagement.update(CurrentUserDb.class, "servesCope", serviceCope);
        mDbManagement.update(CurrentUserDb.class, "servesTime", serviceTime);
        mDbManagement.update(CurrentUserDb.class, "servesRemarks", serviceRemarks);
        mDbManagement.update(CurrentUserDb.class, "address", address);

        GlideUtils.getInstance().loadRoundImg(this, headImgUrl, user_head_img);
        edit_main_page_nickname_tv.setText(nickName);
        edit_main_page_gender_tv.setText(gender);
        edit_main_page_location_tv.setText(address);
        edit_main_page_business_tv.setText(type);
        if (isEmpty(serviceCope)) {
            edit_main_page_serviceCope_tv.setText("请输入服务范围");
        } else {
            edit_main_page_serviceCope_tv.setText(serviceCope);
        }
        if (isEmpty(serviceTime)) {
            edit_main_page_serviceTime_tv.setText("请输入服务时间");
        } else {
            edit_main_page_serviceTime_tv.setText(serviceTime);
        }
        if (isEmpty(serviceRemarks)) {
            edit_main_page_serviceRemarks_tv.setText("请输入服务备注");
        } else {
            edit_main_page_serviceRemarks_tv.setText(serviceRemarks);
        }
        lableUtils = new LableUtils(this, labels);
        if (isEmpty(signature)) {
            edit_main_page_signature_edit.setText("添加");
            signntrueTextView.setVisibility(View.GONE);
        } else {
            edit_main_page_signature_edit.setText("编辑");
            signntrueTextView.setVisibility(View.VISIBLE);
            signntrueTextView.setText(signature);
        }
        if (isEmpty(mysupdem)) {
            edit_main_page_demand_edit.setText("添加");
            myDemandTextView.setVisibility(View.GONE);
        } else {
            edit_main_page_demand_edit.setText("编辑");
            myDemandTextView.setVisibility(View.VISIBLE);
            myDemandTextView.setText(mysupdem);
        }

        // The introduction arrives as a JSON array string and is parsed into infoBeanList.
        if (!isEmpty(myProprofile)) {
            infoBeanList = GsonUtils.getmInstance().jsonToArrayList(myProprofile, ProFileInfoBean.class);
        }

        // For each entry, adds an image item if it has IMG, then a text item if it has Text, then
        // a placeholder. Entries [image] and [text] give image, placeholder, text, placeholder.
        // With no entries the list is a single placeholder, so there is always a slot to add to.
        int orientation = LinearLayoutManager.VERTICAL;
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this, orientation, false);
        if (infoBeanList != null && infoBeanList.size() > 0) {
            for (int i = 0; i < infoBeanList.size(); i++) {
                if (infoBeanList.get(i).getIMG() != null) {
                    String imgUrl = infoBeanList.get(i).getIMG().getImgUrl();
                    String website = infoBeanList.get(i).getIMG().getWebsite();
                    listType.add(createAddImgLayout(imgUrl, website));
                }
                if (infoBeanList.get(i).getText() != null) {
                    String text = infoBeanList.get(i).getText();
                    listType.add(createAddTextLayout(text));
                }
                listType.add(createAddLayout());
            }
        } else {
            listType.add(createAddLayout());
        }


        introdapter = new UserIntroductionListViewAdapter(this, listType);

        // The touch helper uses ItemTouchHelperCallBack with the adapter as its inner callback,
        // and is attached to the recycler view so drag and swipe gestures reach it.
        ItemTouchHelperCallBack callBack = new ItemTouchHelperCallBack();

        ItemTouchHelper helper = new ItemTouchHelper(callBack);
        callBack.setInnerCallBack(introdapter);

        helper.attachToRecyclerView(edit_main_page_details_rv);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, 10);
        edit_main_page_details_rv.setLayoutManager(manager);
        edit_main_page_details_rv.addItemDecoration(itemDecoration);
        edit_main_page_details_rv.setAdapter(introdapter);
        // The adapter reports taps, adds, moves and swipes here, and each handler changes
        // listType, the list the adapter shows.
        introdapter.setOnItemAddClickListener(new UserIntroductionListViewAdapter.OnItemClickListener() {
            @Override
            public void addInputText(int position) {
                new TextInputDialog(PersonaEditMainPageActivity.this).builder().setOnClickListener(new TextInputDialog.OnClickListener() {
                    @Override
                    public void confirm(String content) {
                        // Empty input is ignored. Otherwise a text item and a new placeholder are
                        // inserted at the clicked position, which the adapter then gets.
                        if (!isEmpty(content)) {
                            listType.add(position, createAddTextLayout(content));
                            listType.add(position + 1, createAddLayout());
                            introdapter.addTextType(listType, position);
                        }
                    }
                }).show();
            }

            @Override
            public void addInputImg(int imgPosition) {
                position = imgPosition;
                requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.
                        WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void permissionFailing(String[] failurePermission) {

                    }

                    @Override
                    public void permissinSucceed() {
                        PictureSelectorConfig.getInstance().initMultiConfig(PersonaEditMainPageActivity.this, 1,
                                909);
                    }
                });
            }

            // Opens a popup showing the tapped image at full view.
            @Override
            public void onPreviewImg(int position, String imgUrl) {
                new PreViewImgWindow(PersonaEditMainPageActivity.this, imgUrl).build().showPopupWindow();
            }

            // Flips the tapped item's selection from the state the adapter reports, then refreshes
            // the list.
            @Override
            public void onItemClick(int position, boolean selected) {
                if (selected) {
                    listType.get(position).setSeleced(false);
                } else {
                    listType.get(position).setSeleced(true);
                }
                introdapter.notifyDataSetChanged();
                introdapter.notifyItemInserted(position);
                introdapter.notifyItemRangeChanged(position, listType.size());
            }

            // Swaps the two entries so that the order save() serializes matches the dragged order,
            // then redraws and vibrates.
            @Override
            public void onMoved(int dragged, int target) {
                Collections.swap(listType, dragged, target);
                introdapter.notifyDataSetChanged();
                VibratorUtils.newInstance().vib();
            }

            // Uses its argument as the index to remove from listType, then refreshes from that
            // index to the end.
            @Override
            public void onSwipe(int direction) {
                listType.remove(direction);
                introdapter.notifyDataSetChanged();
                introdapter.notifyItemRangeChanged(direction, listType.size());
            }
        });
    }

    /**
     * Text item, type 1, unselected; createJsonString writes its text as a Text object.
     */
    private MainPageDetais createAddTextLayout(String text) {
        MainPageDetais detais = new MainPageDetais();
        detais.setType(1);
        detais.setName("addText");
        detais.setText(text);
        detais.setSeleced(false);
        return detais;
    }

    /**
     * Image item, type 2, holding the uploaded URL and the website typed for it.
     */
    private MainPageDetais createAddImgLayout(String img, String webSite) {
        MainPageDetais detais = new MainPageDetais();
        detais.setType(2);
        detais.setName("addImg");
        detais.setImgUrl(img);
        detais.setWebsite(webSite);
        detais.setSeleced(false);
        return detais;
    }

    /**
     * Placeholder, type 0, with no text or image URL, so createJsonString skips it.
     */
    private MainPageDetais createAddLayout() {
        MainPageDetais detais = new MainPageDetais();
        detais.setType(0);
        detais.setSeleced(false);
        return detais;
    }

    /**
     * After a successful upload the page is left through back(), which also finishes it.
     */
    @Override
    public void uploadUserInfoSuccess(String msg) {
        ToastUtils.success(msg);
        back();
    }

    @Override
    public void uploadUserInfoFailure(String failure) {
        ToastUtils.error(failure);
    }

    /**
     * Type 0 is the avatar: its URL is stored as headImgUrl, which save() sends, and shown. Any
     * other type opens a dialog that asks for the image's website before the item is added.
     */
    @Override
    public void updateImgResult(String imgUrl, int type) {
        if (type == 0) {
            DbManagement.getInstance().update(CurrentUserDb.class, "headImgUrl", imgUrl);
            GlideUtils.getInstance().loadRoundImg(this, imgUrl, user_head_img);
        } else {
            new ImgInputDialog(this) {
                @Override
                public void getInputText(String input) {
                    // The entered text becomes the image's website. The image and a new
                    // placeholder are inserted at the position saved in addInputImg, which is then
                    // passed to the adapter.
                    listType.add(position, createAddImgLayout(imgUrl, input));
                    listType.add(position + 1, createAddLayout());
                    introdapter.addImgType(listType, position);
                    ToastUtils.success("上传成功");
                }
            }.builder().setImgUrl(imgUrl).show();
        }
    }

    /**
     * Reads avatar, nickname, gender, type, address and service fields from CurrentUserDb, not
     * from the views, so each edit must have been written there first. Labels and the introduction
     * JSON are stored locally too before the upload request.
     */
    private void save() {
        // Logged out, or the user's info has not arrived yet: there is nothing to save.
        if (lableUtils == null) return;
        // Cleared so that a second save does not repeat the labels.
        laStringBuffer.setLength(0);
        List<String> list = lableUtils.getLabelsCount();
        for (String label : list) {
            laStringBuffer.append(label + ",");
        }
        String headImgUrl = querInfoTable().getHeadImgUrl();
        String nickname = querInfoTable().getNickName();
        String sex = querInfoTable().getGender();
        String type = querInfoTable().getType();
        String address = querInfoTable().getAddress();
        String servescope = querInfoTable().getServesCope();
        String servetime = querInfoTable().getServesTime();
        String servename = querInfoTable().getServesRemarks();
        // createJsonString returns the objects without brackets, and they are added here: no
        // content gives "[]".
        String myprofile = "[" + createJsonString() + "]";
        mDbManagement.update(CurrentUserDb.class, "labels", laStringBuffer.toString());
        mDbManagement.update(CurrentUserDb.class, "introduce", myprofile);

        // When the edited user is the one in the User table, its avatar and nickname there are
        // updated to match.
        if (mDbManagement.query(CurrentUserDb.class).getUserid().equals(mDbManagement.query(User.class).getUserid())) {
            mDbManagement.update(User.class, "headImgUrl", headImgUrl, "userid", "=",
                    mDbManagement.query(CurrentUserDb.class).getUserid());
            mDbManagement.update(User.class, "nickName", nickname, "userid", "=",
                    mDbManagement.query(CurrentUserDb.class).getUserid());
        }
        // The outcome arrives in uploadUserInfoSuccess or uploadUserInfoFailure.
        mPresenter.uploadUserInfo(headImgUrl, nickname, sex, type, address,
                laStringBuffer.toString(), signature, myprofile, servescope, servetime,
                servename, mysupdem, longitude, latitude);
    }

    /**
     * Appends one JSON object for each item with an image URL and one for each with text, each
     * followed by a comma. The last comma is then cut: a single text item "hi" gives
     * {"Text":"hi"}, which save() wraps as [{"Text":"hi"}].
     */
    private String createJsonString() {
        if (listType.size() <= 0) {
            return "";
        }
        jsonString.setLength(0);
        for (int i = 0; i < listType.size(); i++) {
            if (!isEmpty(listType.get(i).getImgUrl())) {
                spliceImgJsonString(listType.get(i).getImgUrl(), listType.get(i).getWebsite());
            }
            if (!isEmpty(listType.get(i).getText())) {
                spliceTextJsonString(listType.get(i).getText());
            }
        }
        String json = jsonString.toString();
        // Needed because lastIndexOf returns -1 on an empty string, and substring(0, -1) would
        // throw.
        if (isEmpty(json)) {
            return "";
        }
        return json.substring(0, json.lastIndexOf(","));
    }

    /**
     * JSONObject.quote escapes the value and wraps it in quotes; String.valueOf turns a null
     * website into the text null before quoting.
     */
    private void spliceImgJsonString(String img, String webSite) {
        jsonString.append("{\"IMG\":{\"ImgUrl\":" + JSONObject.quote(img) + ",\"Website\":"
                + JSONObject.quote(String.valueOf(webSite)) + "}},");
    }

    private void spliceTextJsonString(String text) {
        jsonString.append("{\"Text\":" + JSONObject.quote(text) + "},");
    }

    /**
     * Uses the dialog created in initView.
     */
    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    /**
     * The left arrow leaves through back() without uploading; the right text runs save().
     */
    @Override
    public void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        }).setRightText("保存").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        }).setMiddleTitleText("我的主页").build();
    }

    /**
     * The destination depends on the launch id: "1" opens OrderModeActivity, and anything else,
     * including null, opens MenuActivity with id 4. The page is finished either way.
     */
    private void back() {
        if (!isEmpty(id) && id.equals("1")) {
            $startActivity(OrderModeActivity.class);
        } else {
            $startActivity(MenuActivity.class, "id", 4);
        }
        finish();

    }
}
