/*
 * Hosts the app's five bottom tabs as fragments in one container, switched through a radio group,
 * and routes each launching intent to the right tab or detail screen. initView registers two
 * broadcast receivers, wires the radio group, then reads the intent. A VIEW link opens a demand
 * detail or another user's page, or the login screen when there is no token. Otherwise extras pick
 * a tab and may forward push payloads through offLinePushJump. changeFragment is the one path for
 * showing a tab; each time the window gains focus the presenter checks the version, and the
 * upgrade popup leads to a download whose progress and result come back through onProgress and
 * downLoadAPKSuccess.
 */
package com.velderen.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velderen.app.BaseApplication;
import com.velderen.bean.PushDemandBean;
import com.velderen.bean.PushMovable;
import com.velderen.broadcast.NotBindNumberReceiver;
import com.velderen.broadcast.NotSettingPassWordReceiver;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.listener.PermissionListener;
import com.velderen.mvp.contract.MenuContract;
import com.velderen.mvp.presenter.MenuPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.LogUtils;
import com.velderen.utils.NetWorkStatUtils;
import com.velderen.utils.SystemUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.version.VersionManagement;
import com.velderen.view.fragment.AnnouncementCenterFragment;
import com.velderen.view.fragment.FriendsMsgFragment;
import com.velderen.view.fragment.MainPageFragment;
import com.velderen.view.fragment.MemberCenterFragment;
import com.velderen.view.fragment.ResourceMapFragment;
import com.velderen.view.popupwindow.AppDownloadPopupWindow;
import com.velderen.view.popupwindow.ApplicationUpgradePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页
 */
@ContentView(R.layout.activity_menu)
public class MenuActivity extends BaseMvpActivity<MenuPresenter, MenuContract.IMenuView> implements MenuContract.IMenuView, RadioGroup.OnCheckedChangeListener {
    /**
     * Index 2 into radioButtons and changeFragment, the main page tab; used for opened links and
     * for logged-in users who have read the protocol.
     */
    private static final int DEFAULT_PAGE = 2;
    @ViewInject(R.id.main_menu_frament)
    FrameLayout main_menu_frament;
    @ViewInject(R.id.menu_resourese_map)
    RadioButton menu_resourese_map;
    @ViewInject(R.id.menu_announcement)
    RadioButton menu_announcement;
    @ViewInject(R.id.menu_main_page)
    RadioButton menu_main_page;
    @ViewInject(R.id.menu_friends_msg)
    RadioButton menu_friends_msg;
    @ViewInject(R.id.menu_member_center)
    RadioButton menu_member_center;
    @ViewInject(R.id.menu_radiogroup)
    RadioGroup menu_radiogroup;
    /**
     * Buttons kept in the same order as the changeFragment indexes 0–4, so radioButtons.get(i) is
     * the button for tab i; filled by initRadioButtons before any tab is chosen.
     */
    private List<RadioButton> radioButtons;
    private FragmentManager mManager;
    /**
     * A fresh transaction is begun in every changeFragment call; hideFragments writes into this
     * field, so it may only run after beginTransaction.
     */
    private FragmentTransaction mTransaction;
    /**
     * Each tab fragment stays null until its tab is first shown, or until restoreFragments finds
     * it by its "tabN" tag.
     */
    ResourceMapFragment resourceMapFragment;
    AnnouncementCenterFragment announcementFragment;
    MainPageFragment mainPageFragment;
    FriendsMsgFragment friendsMsgFragment;
    MemberCenterFragment memberCenterFragment;
    private ApplicationUpgradePopupWindow upgradePopupWindow;
    /**
     * Set by the first back press and cleared by mHandler two seconds later; a second press while
     * it is true exits the app.
     */
    private boolean isExit = false;

    private AppDownloadPopupWindow appDownloadPopupWindow;
    /**
     * Becomes true once a download starts, after which gaining focus no longer asks for a version
     * check, so the upgrade popup is not offered again.
     */
    private boolean isStartDownLoad;
    /**
     * Any message resets isExit; onKeyDown posts message 0 with a 2000 ms delay to end the exit
     * window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isExit = false;
        }
    };
    /**
     * Both receivers are created and registered in registerBroadCast from initView, and
     * unregistered in onDestroy.
     */
    private NotBindNumberReceiver numberReceiver;
    private NotSettingPassWordReceiver passWordReceiver;

    @Override
    protected MenuPresenter CreatePresenter() {
        return new MenuPresenter();
    }

    @Override
    protected void initView() {
        registerBroadCast();
        // Keeps the soft keyboard hidden on entry and pans the window instead of resizing it when
        // the keyboard opens.
        getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initRadioButtons();
        // The listener is set before getActionData, so each setChecked call there on a button not
        // already checked also fires onCheckedChanged, which calls changeFragment again for the
        // same index with a null bundle.
        menu_radiogroup.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        getActionData(intent);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void getActionData(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // The default tab stays under the page the link opens.
            changeFragment(DEFAULT_PAGE, null);
            // Checks the matching button so the bar agrees with the fragment just shown.
            radioButtons.get(DEFAULT_PAGE).setChecked(true);
            // userid查询的用户id，supdemid为供需id
            Uri uri = intent.getData();
            if (uri != null) {
                String path = uri.getPath();
                // With no stored token the login screen opens instead of the linked page; the
                // default tab is still shown underneath.
                if (isTokenEmpty()) {
                    $startActivity(AdminAndPassWordLoginActivity.class);
                } else {
                    // Any path containing "supdem" is treated as a demand link read from the
                    // supdemid query parameter; every other path is treated as a user link read
                    // from userid.
                    if (path.contains("supdem")) {
                        //账号已经登录了 需要获取经纬度传入
                        String supdemid = uri.getQueryParameter("supdemid");
                        LogUtils.loge("supdemid:" + supdemid);
                        // Coordinates come from the current user record in the local database,
                        // queried once per value.
                        String latitude = DbManagement.getInstance().query(CurrentUserDb.class).getLatitude();
                        String longitude = DbManagement.getInstance().query(CurrentUserDb.class).getLongitude();
                        Bundle b = new Bundle();
                        b.putString("supdemid", supdemid);
                        b.putString("latitude", latitude);
                        b.putString("longitude", longitude);
                        $startActivity(AnnouncementDetailsActivity.class, b);
                    } else {
                        //查询其他人的信息
                        String userid = uri.getQueryParameter("userid");
                        LogUtils.loge("userid:" + userid);
                        Bundle b = new Bundle();
                        b.putString("userid", userid);
                        b.putString("name", "name");
                        $startActivity(InquireOtherPeopleActivity.class, b);
                    }
                }
            }
        } else {
            // Launches that are not VIEW links, including notification taps forwarded by
            // MipushWindowActivity, are driven only by extras.
            getBundleData(intent.getExtras());
        }
    }

    /**
     * The blocks run in order and later ones can switch tab again. Example: extras {id: 3,
     * loginId: "1"} first show tab 3, then tab 2. With no extras, the token and protocol state
     * choose the first tab.
     */
    private void getBundleData(Bundle bundle) {
        if (bundle != null) {
            String cityName = bundle.getString("cityName");
            // A non-empty cityName selects tab 1 and becomes that fragment's arguments.
            if (!isEmpty(cityName)) {
                Bundle b = new Bundle();
                b.putString("cityName", cityName);
                changeFragment(1, b);
                radioButtons.get(1).setChecked(true);
            } else {
                // getInt gives 0 when "id" is absent, so a bundle without cityName or id opens tab
                // 0; the value indexes radioButtons, so it must be 0–4. MovablePushActivity's back
                // button sends id 2, giving the main page.
                int id = bundle.getInt("id");
                changeFragment(id, null);
                radioButtons.get(id).setChecked(true);
            }
            // Movable and demand payloads are opened directly only when there is no pushid; with a
            // pushid, offLinePushJump handles them, so one payload does not open two screens.
            PushMovable movable = (PushMovable) bundle.getSerializable("movable");
            //跳到推送活动页面
            if (movable != null && isEmpty(bundle.getString("pushid"))) {
                Bundle b = new Bundle();
                b.putSerializable("movable", movable);
                $startActivity(MovablePushActivity.class, b);
            }
            //跳到推送供需的详情页
            PushDemandBean bean = (PushDemandBean) bundle.getSerializable("demand");
            if (bean != null && isEmpty(bundle.getString("pushid"))) {
                $startActivity(AnnouncementDetailsActivity.class, "supdemid", bean.getSupdemid(), "latitude",
                        bean.getLatitude(), "longitude", bean.getLongitude(), "name", "需求");
            }
            //正常登录用户
            String loginId = bundle.getString("loginId");
            // Only the string "1" counts as a normal login and moves to tab 2, after any tab
            // chosen above.
            if (!isEmpty(loginId) && loginId.equals("1")) {
                changeFragment(2, null);
                radioButtons.get(2).setChecked(true);
            }
            String pushid = bundle.getString("pushid");
            if (!isEmpty(pushid)) {
                offLinePushJump(pushid, bundle);
            }
        } else {
            // When isT_TokenEmpty holds, location permissions are requested first and tab 0 is
            // shown only once they are granted; on refusal no tab is shown.
            if (isT_TokenEmpty()) {
                requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                        new PermissionListener() {
                            @Override
                            public void permissionFailing(String[] excuses) {
                            }

                            @Override
                            public void permissinSucceed() {
                                changeFragment(0, null);
                                radioButtons.get(0).setChecked(true);
                            }
                        });
            } else {
                // Otherwise the protocol flag from querInfoTable decides: not read gives tab 0,
                // read gives DEFAULT_PAGE.
                if (!querInfoTable().isReadProtocol()) {
                    changeFragment(0, null);
                    radioButtons.get(0).setChecked(true);
                } else {
                    changeFragment(DEFAULT_PAGE, null);
                    radioButtons.get(DEFAULT_PAGE).setChecked(true);
                }
            }
        }
    }

    //离线推送跳转
    private void offLinePushJump(String pushid, Bundle bundle) {
        // The pushid values match those written by MipushWindowActivity.analysis; any other value
        // opens nothing. Each branch reads its own extras, and only the demand branch uses a plain
        // startActivity with FLAG_ACTIVITY_NEW_TASK.
        if (pushid.equals("0")) {
            //系统信息
            Intent intent = new Intent(this, SystemNotificationActivity.class);
            startActivity(intent);
        } else if (pushid.equals("1")) {
            //需求详情
            PushDemandBean bean = (PushDemandBean) bundle.getSerializable("demand");
            // The demand bean can be absent from the extras; nothing opens then.
            if (bean != null) {
                Intent demandIntent = new Intent(this, DemandPushActivity.class);
                Bundle demandBundle = new Bundle();
                demandBundle.putSerializable("demand", bean);
                demandIntent.putExtras(demandBundle);
                demandIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(demandIntent);
            }
        } else if (pushid.equals("2")) {
            //运营推送活动页
            PushMovable m = (PushMovable) bundle.getSerializable("movable");
            if (m != null) {
                Bundle b = new Bundle();
                b.putSerializable("movable", m);
                $startActivity(MovablePushActivity.class, b);
            }
        } else if (pushid.equals("3")) {
            //报名状态更新
            String supdemid = bundle.getString("supdemid");
            // A sign-up update needs a non-empty supdemid; the target screen also gets id "1".
            if (!isEmpty(supdemid)) {
                Bundle b = new Bundle();
                b.putString("id", "1");
                b.putString("supdemid", supdemid);
                $startActivity(DemandAlreadySignUpActivity.class, b);
            }
        }
    }

    private void initRadioButtons() {
        radioButtons = new ArrayList<RadioButton>();
        radioButtons.add(menu_resourese_map);
        radioButtons.add(menu_announcement);
        radioButtons.add(menu_main_page);
        radioButtons.add(menu_friends_msg);
        radioButtons.add(menu_member_center);
    }

    /**
     * Maps each button id to its tab index, using the same order as radioButtons; unknown ids
     * change nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.menu_resourese_map:
                changeFragment(0, null);
                break;
            case R.id.menu_announcement:
                changeFragment(1, null);
                break;
            case R.id.menu_main_page:
                changeFragment(2, null);
                break;
            case R.id.menu_friends_msg:
                changeFragment(3, null);
                break;
            case R.id.menu_member_center:
                changeFragment(4, null);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every known tab, then adds or shows one. Example: the first call with 2 adds
     * MainPageFragment tagged "tab2"; then 0 hides tab2 and adds tab0; going back to 2 hides tab0
     * and only shows the existing tab2. An index outside 0–4 commits a transaction that only
     * hides.
     */
    public void changeFragment(int index, Bundle bundle) {
        mManager = getSupportFragmentManager();
        // Must run before hideAllFragments: after the activity is recreated the fields are null
        // while the FragmentManager still holds the tagged fragments, which would otherwise stay
        // visible while a second copy is added.
        restoreFragments();
        mTransaction = mManager.beginTransaction();
        hideAllFragments();
        switch (index) {
            case 0:
                if (resourceMapFragment == null) {
                    resourceMapFragment = new ResourceMapFragment();
                    mTransaction.add(R.id.main_menu_frament, resourceMapFragment, "tab0");
                } else {
                    mTransaction.show(resourceMapFragment);
                }
                break;
            case 1:
                if (announcementFragment == null) {
                    announcementFragment = new AnnouncementCenterFragment();
                    mTransaction.add(R.id.main_menu_frament, announcementFragment, "tab1");
                } else {
                    mTransaction.show(announcementFragment);
                }
                // Only tab 1 takes a bundle; the other tabs ignore it.
                if (bundle != null) {
                    announcementFragment.setArguments(bundle);
                }
                break;
            case 2:
                if (mainPageFragment == null) {
                    mainPageFragment = new MainPageFragment();
                    mTransaction.add(R.id.main_menu_frament, mainPageFragment, "tab2");
                } else {
                    mTransaction.show(mainPageFragment);
                }
                break;
            case 3:
                if (friendsMsgFragment == null) {
                    friendsMsgFragment = new FriendsMsgFragment();
                    mTransaction.add(R.id.main_menu_frament, friendsMsgFragment, "tab3");
                } else {
                    mTransaction.show(friendsMsgFragment);
                }
                break;
            case 4:
                if (memberCenterFragment == null) {
                    memberCenterFragment = new MemberCenterFragment();
                    mTransaction.add(R.id.main_menu_frament, memberCenterFragment, "tab4");
                } else {
                    mTransaction.show(memberCenterFragment);
                }
                break;
        }
        // commit applies the change asynchronously, after this method returns.
        mTransaction.commit();
    }

    private void hideAllFragments() {
        hideFragments(resourceMapFragment);
        hideFragments(announcementFragment);
        hideFragments(mainPageFragment);
        hideFragments(friendsMsgFragment);
        hideFragments(memberCenterFragment);
    }

    private void hideFragments(Fragment fragment) {
        if (fragment != null) {
            mTransaction.hide(fragment);
        }
    }

    /**
     * Fills only fields that are still null, using the same tags that changeFragment passes to
     * add.
     */
    private void restoreFragments() {
        if (resourceMapFragment == null) resourceMapFragment = (ResourceMapFragment) mManager.findFragmentByTag("tab0");
        if (announcementFragment == null) announcementFragment = (AnnouncementCenterFragment) mManager.findFragmentByTag("tab1");
        if (mainPageFragment == null) mainPageFragment = (MainPageFragment) mManager.findFragmentByTag("tab2");
        if (friendsMsgFragment == null) friendsMsgFragment = (FriendsMsgFragment) mManager.findFragmentByTag("tab3");
        if (memberCenterFragment == null) memberCenterFragment = (MemberCenterFragment) mManager.findFragmentByTag("tab4");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs every time the window regains focus, for example on return from another screen or
        // after a dialog closes, until a download has started.
        if (hasFocus && !isStartDownLoad) mPresenter.checkAppVersion();
    }

    @Override
    public void checkAppVersionResult(boolean isNeedUpdateVersion, String apkUrl) {
        if (isNeedUpdateVersion) {
            upgradePopupWindow = new ApplicationUpgradePopupWindow(this) {
                @Override
                public void upgrade(final Activity act) {
                    MenuActivity.this.requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            new PermissionListener() {
                                @Override
                                public void permissionFailing(String[] excuses) {
                                }

                                @Override
                                public void permissinSucceed() {
                                    boolean isWificonnected = NetWorkStatUtils.getInstance().isWificonnected();
                                    if (isWificonnected) {
                                        isStartDownLoad = true;
                                        mPresenter.downLoadAPK(apkUrl);
                                        // The download popup is only built here; onProgress shows
                                        // it once progress arrives.
                                        appDownloadPopupWindow = new AppDownloadPopupWindow(act).build();
                                    } else {
                                        setBaseDiaLog("检查到当前处于非wifi网路环境,是否依然更新?", "打开wifi", "继续", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SystemUtils.intentWifiSetting(MenuActivity.this);
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isStartDownLoad = true;
                                                mPresenter.downLoadAPK(apkUrl);
                                                appDownloadPopupWindow = new AppDownloadPopupWindow(act).build();
                                            }
                                        });
                                    }
                                }
                            });
                }
            };
            upgradePopupWindow.build().showPopupWindow();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While either popup is showing, returning false drops every touch before it reaches the
        // activity's views.
        return upgradePopupWindow != null && upgradePopupWindow.isShowing()
                ? false : appDownloadPopupWindow != null && appDownloadPopupWindow.isShowing()
                ? false : super.dispatchTouchEvent(ev);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onProgress(double totalSize, double currentSize, int progress, boolean done) {
        // Each progress report from the presenter shows the download popup and updates its sizes
        // and percentage.
        appDownloadPopupWindow.showPopupWindow();
        appDownloadPopupWindow.setDownloadProgrss(totalSize, currentSize, progress, done);
    }

    @Override
    public void downLoadAPKSuccess(File file) {
        ToastUtils.success("文件已下载");
        // Installation goes through VersionManagement after the toast.
        VersionManagement.newInstance(mContext).installApk(file);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows a toast and arms isExit; a second press within 2000 ms finishes
        // and exits the app. Every key returns false without calling super, so the system's
        // default back handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastUtils.info("再按一次退出程序");
                mHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                finish();
                BaseApplication.getInstance().exitApp();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadCast; both receivers were registered in initView.
        unregisterReceiver(numberReceiver);
        unregisterReceiver(passWordReceiver);
    }

    private void registerBroadCast() {
        numberReceiver = new NotBindNumberReceiver();
        passWordReceiver = new NotSettingPassWordReceiver();
        IntentFilter nbIntentFilter = new IntentFilter();
        IntentFilter pwIntentFilter = new IntentFilter();
        // Each receiver listens only for its own action string.
        nbIntentFilter.addAction("com.broadcast.NotBindNumber");
        pwIntentFilter.addAction("com.broadcast.NotSettingPassWord");
        registerReceiver(numberReceiver, nbIntentFilter);
        registerReceiver(passWordReceiver, pwIntentFilter);
    }
}
