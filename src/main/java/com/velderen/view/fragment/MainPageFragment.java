/*
 * Drives the home screen as the view half of an MVP pair. initView binds the widgets, registers a
 * network-state receiver and asks the presenter for page data, and, for a logged-in user, for the
 * listening mode and notices; the presenter answers through the IMainPageView callbacks below.
 * Clicks reach widgetClick by view id and open another screen, page the demand flipper, refresh
 * the address or toggle listening mode. startAnim and stopAnim are the only code that changes
 * listening mode: each updates the view, stores the flag in the local user record and, unless
 * applyingServerMode is set, sends the new mode to the server.
 */
package com.velderen.view.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterViewFlipper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velderen.adapter.MainPageResourcesListViewAdapter;
import com.velderen.adapter.MainPageViewFlipperAdapter;
import com.velderen.bean.GetOrderModeBean;
import com.velderen.bean.MainPageBean;
import com.velderen.bean.PushNotice;
import com.velderen.bean.PushSupdem;
import com.velderen.broadcast.NetStateReceiver;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.handler.NetStateHandler;
import com.velderen.multimedia.SoundPlayUtils;
import com.velderen.mvp.contract.MainPageContract;
import com.velderen.mvp.presenter.MainPagePresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.SystemUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.InquireOtherPeopleActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.OrderModeActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.ReleaseAnnouncementActivity;
import com.velderen.view.activity.SystemNotificationActivity;
import com.velderen.view.custom.LooperTextView;
import com.velderen.view.custom.MyListView;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.DemandPushPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation, and each ViewInject field is bound to the view
 * with that id; initView and later methods read these fields.
 */
@ContentView(R.layout.fragment_main_page)
public class MainPageFragment extends BaseMvpFragment<MainPagePresenter, MainPageContract.IMainPageView> implements MainPageContract.IMainPageView{


    @ViewInject(R.id.main_resources_av)
    AdapterViewFlipper main_resources_av;
    @ViewInject(R.id.main_resources_lv)
    MyListView main_resources_lv;
    @ViewInject(R.id.fragment_main_right_tv)
    TextView fragment_main_right_tv;
    @ViewInject(R.id.main_resources_fabu)
    TextView main_resources_fabu;
    @ViewInject(R.id.listener_staus_tv)
    TextView listener_staus_tv;
    @ViewInject(R.id.listener_staus_layout)
    RelativeLayout listener_staus_layout;
    @ViewInject(R.id.islistener_tv)
    TextView islistener_tv;
    @ViewInject(R.id.main_page_next_demand)
    Button main_page_next_demand;
    @ViewInject(R.id.main_page_previous_demand)
    Button main_page_previous_demand;
    @ViewInject(R.id.main_page_all_demand)
    TextView main_page_all_demand;
    @ViewInject(R.id.main_page_all_resource)
    TextView main_page_all_resource;
    //订单模式聴
    @ViewInject(R.id.listen_img)
    ImageView listen_img;
    @ViewInject(R.id.main_page_refresh)
    ImageView main_page_refresh;
    @ViewInject(R.id.main_page_address)
    TextView main_page_address;
    @ViewInject(R.id.main_page_refresh_layout)
    RelativeLayout main_page_refresh_layout;
    @ViewInject(R.id.main_page_system)
    RelativeLayout main_page_system;
    @ViewInject(R.id.main_page_system_notice)
    LooperTextView main_page_system_notice;
    @ViewInject(R.id.main_page_noresources)
    TextView main_page_noresources;
    @ViewInject(R.id.main_page_nodemand)
    TextView main_page_nodemand;
    @ViewInject(R.id.main_page_odermode_layout)
    RelativeLayout main_page_odermode_layout;
    @ViewInject(R.id.prompt_no_network)
    RelativeLayout prompt_no_network;
    /**
     * Frame animation read from listen_img's background in initView; startAnim and stopAnim
     * dereference it, so they rely on initView having run first.
     */
    private AnimationDrawable anim;
    /**
     * Rotation played on the refresh icon when the address area is clicked.
     */
    private Animation rotateAnimation;
    /**
     * Broadcast sent each time a logged-in user taps follow or unfollow in the user list; its
     * action is set once in initView.
     */
    private Intent reIntent;
    /**
     * Registered on the host activity in initView and unregistered from the same activity in
     * onDestroy, so the two calls must stay paired.
     */
    private NetStateReceiver receiver;

    /**
     * Texts shown by the scrolling notice view; getPopupNoticeSuccess clears and refills it, or
     * swaps in the fallback list.
     */
    private List <String> noticeList = new ArrayList <>();

    /**
     * Recreated on every page-info result; the follow listener keeps a reference to it so it can
     * change an item's follow state in place.
     */
    private MainPageResourcesListViewAdapter resourcesListViewAdapter;
    private LoadingDialog loadingDialog;
    private NetStateHandler netStateHandler;
    /**
     * True only while getSingleModeResult applies the server's mode, so startAnim and stopAnim
     * skip sending that same mode back.
     */
    private boolean applyingServerMode;

    @Override
    protected MainPagePresenter CreatePresenter() {
        return new MainPagePresenter();
    }

    @Override
    protected void initView() {
        // Built once here; showLoading and hideLoading only show and dismiss this instance.
        loadingDialog = new LoadingDialog(getContext()).buildLoadingDialog("正在加载...");
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);

        reIntent = new Intent();
        reIntent.setAction("com.broadcast.refresh.mainpage");

        // The handler is given the no-network banner and is driven by the receiver created on the
        // next line.
        netStateHandler = new NetStateHandler(prompt_no_network);

        receiver = new NetStateReceiver(netStateHandler);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Uses the activity context rather than the fragment's, matching the unregister call in
        // onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);

        //获取载入图片
        listen_img.setBackgroundResource(R.drawable.open_mode_anim);
        // The cast holds only because the background was just set to the animation resource; this
        // line must stay after setBackgroundResource.
        anim = (AnimationDrawable) listen_img.getBackground();
        // Page info is requested whether or not the user is logged in; the mode and notice
        // requests need a token.
        mPresenter.getMainPageInfo();
        if (!isTokenEmpty()) {
            //获取用户是否开启单接模式
            mPresenter.getSingleMode();
            //获取公告
            mPresenter.getPopupNotice();
        } else {
            //未登录时设置默认的通知
            main_page_system_notice.setTipList(setDefaulNotice());
        }
        // Shows the address stored in the user record until a refresh replaces it.
        main_page_address.setText(getInfoTable().getAddress());
        // Each view passed here sends its clicks into widgetClick, which switches on the view id.
        setOnClikListener(fragment_main_right_tv, main_page_system, listener_staus_layout, main_page_refresh_layout, main_page_previous_demand, main_page_next_demand, main_page_all_demand, main_page_all_resource, main_resources_fabu, prompt_no_network);
        // The guide appears only when the stored user record has its show-guide flag set.
        if (mDbManagement.query(CurrentUserDb.class).isShowGuide()) {
            showGuide();
        }
    }

    /**
     * Shows two guide pages in turn. The first highlights the order-mode area and closes on a tap
     * anywhere; the second highlights the top-right text, cannot be closed that way, and ends only
     * through its button. alwaysShow(true) shows the guide every time this runs, not only once for
     * the "home" label.
     */
    private void showGuide() {
        NewbieGuide
                .with(getActivity())
                .setLabel("home")
                .alwaysShow(true)//总是显示
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .addHighLight(main_page_odermode_layout, HighLight.Shape.ROUND_RECTANGLE, 5)//圆角矩形高亮
                        .setLayoutRes(R.layout.fragment_guide_home)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                            }
                        })
                ).addGuidePage(
                GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(fragment_main_right_tv, HighLight.Shape.ROUND_RECTANGLE, 5)//圆角矩形高亮
                        .setLayoutRes(R.layout.fragment_guide_setting)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                // Button inside the inflated guide layout; its click is the only
                                // way out of the second page.
                                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.guide_home_setting_iknnow);
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        $startActivity(MenuActivity.class, "id", 4);
                                        // Removes the guide after the new screen is started, so
                                        // the user does not come back to it.
                                        controller.remove();
                                    }
                                });
                            }
                        })
                ).show();
    }

    @Override
    protected void widgetClick(int i) {
        switch (i) {
            case R.id.fragment_main_right_tv:
                $startActivity(OrderModeActivity.class);
                break;
            case R.id.listener_staus_layout://是否开启接单模式
                // Changing listening mode requires login; without a token the click only asks to
                // log in.
                if (isTokenEmpty()) {
                    //请求登陆
                    login();
                    return;
                }
                // The stored flag decides the toggle: when it is set, sound 5 plays and stopAnim
                // turns the mode off; otherwise startAnim turns it on and sound 1 plays. Both
                // paths also send the new mode, since applyingServerMode is false here.
                if (getInfoTable().isOpenListen()) {
                    SoundPlayUtils.newInstance().play(5);
                    stopAnim();
                } else {
                    startAnim();
                    SoundPlayUtils.newInstance().play(1);
                }
                break;
            case R.id.main_page_all_demand:
                // Opens MenuActivity with id 1; the all-resource case below passes 0, and the
                // guide button passes 4.
                $startActivity(MenuActivity.class, "id", 1);
                break;
            case R.id.main_page_all_resource:
                $startActivity(MenuActivity.class, "id", 0);
                break;
            case R.id.main_page_next_demand:
                main_resources_av.showNext();
                // Auto flipping stops after a manual step; it restarts only when
                // getMainPageInfoSuccess runs again.
                main_resources_av.stopFlipping();
                break;
            case R.id.main_page_previous_demand:
                main_resources_av.showPrevious();
                main_resources_av.stopFlipping();
                break;
            case R.id.main_page_refresh_layout:
                // The icon spins while the presenter fetches the address, and
                // getCurrentAddressSuccess shows the result.
                main_page_refresh.startAnimation(rotateAnimation);
                mPresenter.getCurrentAddress(getContext());
                break;
            case R.id.main_page_system:
                $startActivity(SystemNotificationActivity.class);
                break;
            case R.id.main_resources_fabu:
                $startActivity(ReleaseAnnouncementActivity.class);
                break;
            case R.id.prompt_no_network:
                // The no-network banner doubles as a shortcut to the device's Wi-Fi settings.
                SystemUtils.intentWifiSetting(getContext());
                break;
        }

    }

    @Override
    public void getMainPageInfoSuccess(final MainPageBean bean) {
        // Both lists come from the same datas object; either may be null or empty, which shows its
        // empty-state text instead.
        List <MainPageBean.DatasBean.SupdemBean> supdemBeans = bean.getDatas().getSupdem();
        List <MainPageBean.DatasBean.UserBean> userBeans = bean.getDatas().getUser();
        //用户列表
        if (userBeans != null && userBeans.size() > 0) {
            main_page_noresources.setVisibility(View.GONE);
            main_resources_lv.setVisibility(View.VISIBLE);
            // A new adapter replaces any earlier one, so results from a repeated request never
            // mix.
            resourcesListViewAdapter = new MainPageResourcesListViewAdapter(getContext(), userBeans);
            main_resources_lv.setAdapter(resourcesListViewAdapter);
            resourcesListViewAdapter.setOnItemClickListener(new MainPageResourcesListViewAdapter.OnItemClickListener() {
                @Override
                public void isAttention(String userid, boolean isAtten, int position) {
                    if (isTokenEmpty()) {
                        //请求登陆
                        login();
                    } else {
                        // The refresh broadcast goes out for both follow and unfollow, and before
                        // the request is made.
                        getActivity().sendBroadcast(reIntent);
                        if (isAtten) {
                            resourcesListViewAdapter.cancelOrAttention("0", position);
                            mPresenter.userFollow(userid, "off");
                        } else {
                            mPresenter.userFollow(userid, "on");
                            resourcesListViewAdapter.cancelOrAttention("1", position);
                        }
                    }
                }

                @Override
                public void queryOtherPeople(String userid, String name) {
                    // Passes the tapped user's id and name to the profile screen.
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", userid);
                    bundle.putString("name", name);
                    $startActivity(InquireOtherPeopleActivity.class, bundle);
                }
            });
        } else {
            main_page_noresources.setVisibility(View.VISIBLE);
            main_resources_lv.setVisibility(View.GONE);
        }
        //需求资源
        if (supdemBeans != null && supdemBeans.size() > 0) {
            main_resources_av.setVisibility(View.VISIBLE);
            main_page_nodemand.setVisibility(View.GONE);
            final MainPageViewFlipperAdapter flipperAdapter = new MainPageViewFlipperAdapter(getContext(), supdemBeans);
            main_resources_av.setAdapter(flipperAdapter);
            flipperAdapter.setOnItemClickListener(new MainPageViewFlipperAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String demandid, String latitude, String longitude, String nickname) {
                    Bundle bundle = new Bundle();
                    bundle.putString("supdemid", demandid);
                    bundle.putString("name", nickname);
                    // The id extra is always "2" for items opened from this flipper.
                    bundle.putString("id", "2");
                    $startActivity(AnnouncementDetailsActivity.class, bundle);
                }
            });
            // Auto flipping starts only after the adapter is set, so there are items to cycle
            // through.
            main_resources_av.startFlipping();
        } else {
            // With no demands, the flipper is hidden and stays stopped.
            main_page_nodemand.setVisibility(View.VISIBLE);
            main_resources_av.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMainPageInfoEror(String error) {
        // Page-info failures only show a toast; the current lists stay as they were.
        ToastUtils.error(error);
    }

    //设置单接模式接口返回的数据
    @Override
    public void setSingleModeResult(String msg) {
        // The toast type is chosen by the text: a message containing 成功 gets the success style,
        // anything else the error style.
        if (msg.contains("成功")) {
            ToastUtils.success(msg);
        } else {
            ToastUtils.error(msg);
        }
    }

    @Override
    public void getSingleModeResult(GetOrderModeBean bean) {
        //开启单接模式
        String status = bean.getDatas().getState();
        // Any state other than "on" counts as off. Both branches go through startAnim/stopAnim,
        // which only update the view and stored flag here, without sending the mode back.
        applyingServerMode = true;
        if (status.equals("on")) {
            startAnim();
        } else {
            stopAnim();
        }
        // Cleared right after, so later taps in widgetClick send their changes to the server
        // again.
        applyingServerMode = false;
    }

    //关注或取消关注接口
    @Override
    public void userFollowSuccess(String msg) {
        ToastUtils.success(msg);
    }

    /**
     * Starts the frame animation and switches the widgets to the listening look, then stores the
     * flag that widgetClick reads on the next tap.
     */
    private void startAnim() {
        anim.start();
        listen_img.setVisibility(View.VISIBLE);
        listener_staus_tv.setText("听单中");
        islistener_tv.setText("轻触关闭接单模式");
        // Uses a color resource from the picture-selector library's R class, not this app's.
        main_page_odermode_layout.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.white));
        listener_staus_layout.setBackgroundResource(R.drawable.listener_pressed);
        DbManagement.getInstance().update(CurrentUserDb.class, "isOpenListen", true);
        if (!applyingServerMode) {
            setSingleMode("on");
        }
    }

    //停止动画
    public void stopAnim() {
        // Reverse of startAnim: stops the animation, hides the icon, restores the resting look and
        // clears the stored flag.
        anim.stop();
        listen_img.setVisibility(View.GONE);
        listener_staus_tv.setText("休息中");
        islistener_tv.setText("轻触开启接单模式");
        main_page_odermode_layout.setBackgroundColor(Color.parseColor("#FFFAF9F9"));
        listener_staus_layout.setBackgroundResource(R.drawable.listener_normal);
        DbManagement.getInstance().update(CurrentUserDb.class, "isOpenListen", false);
        if (!applyingServerMode) {
            setSingleMode("off");
        }
    }

    //开启或关闭单接模式
    private void setSingleMode(String status) {
        // Each value is read from a preferences store named after its key. The presenter takes
        // them in the order status, longitude, latitude, key, address, distance, which differs
        // from the order they are read in.
        String key = (String) SharedPreferencesUtil.getInctance("key").get("key", "");
        String distance = (String) SharedPreferencesUtil.getInctance("distance").get("distance", "");
        String latitude = (String) SharedPreferencesUtil.getInctance("latitude").get("latitude", "");
        String longitude = (String) SharedPreferencesUtil.getInctance("longitude").get("longitude", "");
        String address = (String) SharedPreferencesUtil.getInctance("address").get("address", "");
        mPresenter.setSingleMode(status, longitude, latitude, key, address, distance);
    }

    @Override
    public void getPopupNoticeSuccess(List <PushNotice.DatasBean> bean) {
        // Cleared first so entries from an earlier result do not pile up.
        noticeList.clear();
        if (bean != null && bean.size() > 0) {
            for (PushNotice.DatasBean entity : bean) {
                noticeList.add(entity.getNotice_content());
            }
        } else {
            // A null or empty result replaces the field with three copies of the server-error
            // text, which the scrolling view then shows.
            noticeList = setNetWorkErrorNotice();
        }
        main_page_system_notice.setTipList(noticeList);
    }

    @Override
    public void getPopupNoticeSuccess(PushSupdem.DatasBean datasBean) {
        // Builds a popup for the pushed demand and shows it immediately; each result creates its
        // own popup.
        DemandPushPopupWindow popupWindow = new DemandPushPopupWindow(getContext(), datasBean) {
            @Override
            public void immediatelySignUp() {

            }
        };
        popupWindow.build().showPopupWindow();
    }

    //设置默认的系统通知
    private List <String> setDefaulNotice() {
        // Three identical entries, shown in the scrolling notice when no user is logged in.
        List <String> noticeList = new ArrayList <>();
        for (int i = 0; i < 3; i++) {
            noticeList.add("登陆app即可马上开启接单模式");
        }
        return noticeList;
    }

    //公告为空时设置的系统通知
    private List <String> setNetWorkErrorNotice() {
        // Fallback for an empty or null notice result; like the default list, it has three
        // identical entries.
        List <String> noticeList = new ArrayList <>();
        for (int i = 0; i < 3; i++) {
            noticeList.add("服务器错误,请稍后再试");
        }
        return noticeList;
    }

    @Override
    public void getCurrentAddressSuccess(String address) {
        // An empty result keeps the screen useful by falling back to the address in the stored
        // user record.
        if (isEmpty(address)) {
            CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
            main_page_address.setText(currentUserDb.getAddress());
        } else {
            main_page_address.setText(address);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the activity that registered the receiver in initView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void showLoading() {
        // Shows the single dialog built in initView; hideLoading dismisses the same instance.
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }
}
