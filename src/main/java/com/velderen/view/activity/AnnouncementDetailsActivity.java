/*
 * Shows one demand announcement and lets the viewer act on it: follow its publisher, collect it,
 * open the contact popup, enroll or cancel enrolment, share it and report it. initView reads the
 * launch extras and asks the presenter for the demand. The presenter calls back
 * obtainOneSupdemSuccess, which fills every view and stores bean and userid for the click
 * handlers. widgetClick and the title-bar menu send requests through mPresenter, and the matching
 * success or failure callbacks show toasts, change labels or reload the details. supdemid is also
 * saved to shared preferences in onPause and read back when the screen is opened with id "1".
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.adapter.AnnounRecViewGridSpacingAdapter;
import com.velderen.adapter.AnnouncementRecViewAdapter;
import com.velderen.bean.DemandDetailsBean;
import com.velderen.bean.ShareBean;
import com.velderen.config.Constant;
import com.velderen.mvp.contract.DemandDetailsContract;
import com.velderen.mvp.presenter.DemandDetailsPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.GlideUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.wxapi.WXShare;
import com.velderen.view.custom.AnnounDeatailsExpandableTextView;
import com.velderen.view.decoration.GridSpacingItemDecoration;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.FrequencyPackagePopupWindow;
import com.velderen.view.popupwindow.MorePopupWindow;
import com.velderen.view.popupwindow.SharedDetaisPopupWindow;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 需求公告详情页面
 */
@ContentView(R.layout.activity_announcement)
public class AnnouncementDetailsActivity extends BaseMvpActivity<DemandDetailsPresenter, DemandDetailsContract.IDemandDetailsView>
        implements DemandDetailsContract.IDemandDetailsView {

    @ViewInject(R.id.demand_details_headimg)
    ImageView demand_details_headimg;//需求人头像

    @ViewInject(R.id.demand_details_nickname)
    TextView demand_details_nickname;//需求人名称

    /**
     * Made visible by obtainOneSupdemSuccess when real_name is not "1", and hidden when the viewer
     * published the demand.
     */
    @ViewInject(R.id.demand_details_realname_layout)
    LinearLayout demand_details_realname_layout;

    @ViewInject(R.id.demand_details_demandcounts)
    TextView demand_details_demandcounts;//发布需求数次

    @ViewInject(R.id.demand_details_credibility)
    TextView demand_details_credibility;//信誉度

    @ViewInject(R.id.demand_details_title)
    TextView demand_details_title;//需求标题

    @ViewInject(R.id.demand_details_type)
    TextView demand_details_type;//需求类型

    @ViewInject(R.id.demand_details_status)
    TextView demand_details_status;//需求状态
    /**
     * Doubles as the collect toggle: its text, "+收藏" or "已收藏", is the only collected state
     * widgetClick reads, and the shimmer runs only while it shows "+收藏".
     */
    @ViewInject(R.id.demand_details_collection)
    ShimmerTextView demand_details_collection;

    @ViewInject(R.id.demand_details_releasetime)
    TextView demand_details_releasetime;//发布时间时间

    @ViewInject(R.id.demand_details_contact)
    TextView demand_details_contact;//联系电话

    @ViewInject(R.id.demand_details_views)
    TextView demand_details_views;//浏览次数

    @ViewInject(R.id.demand_details_follows)
    TextView demand_details_follows;//关注数

    @ViewInject(R.id.demand_details_starttime)
    TextView demand_details_starttime;//开始时间

    @ViewInject(R.id.demand_details_effectivetime)
    TextView demand_details_effectivetime;//有效期

    @ViewInject(R.id.demand_details_peoples)
    TextView demand_details_peoples;//招聘人数

    @ViewInject(R.id.demand_details_address)
    TextView demand_details_address;//地址

    @ViewInject(R.id.demand_details_distance)
    TextView demand_details_distance;//相距距离

    @ViewInject(R.id.demand_details_realname)
    TextView demand_details_realname;//是否需要实名认证

    @ViewInject(R.id.announc_details_expand_text_view)
    AnnounDeatailsExpandableTextView announc_details_expand_text_view;//可展开的需求要求文本

    /**
     * Three-column grid of requirement images, set up on first use by setDemandGridSpacingImgs.
     */
    @ViewInject(R.id.announcement_detailds_rv1)
    RecyclerView announcement_detailds_rv1;//招聘要求图片

    @ViewInject(R.id.demand_details_signedcounts)
    TextView demand_details_signedcounts;//报名人数

    /**
     * Horizontal row of enrolled users' avatars, set up on first use by setSignedHeadImg.
     */
    @ViewInject(R.id.announcement_detailds_rv2)
    RecyclerView announcement_detailds_rv2;//已报名用户头像

    /**
     * Its background switches between the attention and attentioned mipmaps to match isAttention.
     */
    @ViewInject(R.id.demand_details_attention)
    ImageView demand_details_attention;//关注

    @ViewInject(R.id.demand_details_getcontact)
    Button demand_details_getcontact;//获取联系方式

    /**
     * Its label decides the request: "取消报名" sends "off", and any other label sends "on".
     */
    @ViewInject(R.id.announcement_detailds_signup)
    Button announcement_detailds_signup;//我要报名

    /**
     * Broadcast intent with a fixed action, built once in initView and sent by userFollowSuccess.
     */
    private Intent intent;
    /**
     * Id of the shown demand, taken from the extras or from preferences, and sent with every
     * collect, enroll, share and report request.
     */
    private String supdemid = "";
    /**
     * Empty until the first successful load. Used for follow requests and compared with the
     * logged-in user's id.
     */
    private String userid = "";//需求发布人id
    private AnnouncementRecViewAdapter headImgAdapter;
    /**
     * Last loaded details. Null until obtainOneSupdemSuccess runs, which is why the avatar click
     * and shareLink check it.
     */
    private DemandDetailsBean.DatasBean bean;
    private LoadingDialog loadingDialog;
    private Shimmer shimmer;
    private String supdemName = "";
    /**
     * Set from the loaded data, and after that changed only in the follow animations' end
     * listeners.
     */
    private boolean isAttention;//是否关注了需求发布人
    private Animation zoomOutAnimation;
    private Animation amplificationAnimation;
    /**
     * Launch flag from the extras. "1" makes the screen load the demand id stored in preferences
     * and then show the package popup.
     */
    private String id = "0";

    /**
     * Created on the first image load and reused, so later reloads only swap its list.
     */
    private AnnounRecViewGridSpacingAdapter recViewGridSpacingAdapter;


    @Override
    protected DemandDetailsPresenter CreatePresenter() {
        // Supplies the presenter that the view callbacks below pair with through mPresenter.
        return new DemandDetailsPresenter();
    }


    @Override
    protected void initView() {

        shimmer = new Shimmer();
        intent = new Intent();
        // The action is fixed here, so userFollowSuccess only has to send the prepared intent.
        intent.setAction("com.broadcast.refresh.mainpage");
        loadingDialog = new LoadingDialog(this)
                .buildLoadingDialog("请稍后...");
        zoomOutAnimation = AnimationUtils.loadAnimation(AnnouncementDetailsActivity.this, R.anim.anim_zoom_out);
        amplificationAnimation = AnimationUtils.loadAnimation(AnnouncementDetailsActivity.this, R.anim.anim_amplification);

        // With no extras, no request is made and the screen stays blank. Example: id "1" loads the
        // supdemid saved by onPause with isShowPop true. An empty id or any other value loads the
        // extras' supdemid with isShowPop false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            supdemid = bundle.getString("supdemid");//需求id
            supdemName = bundle.getString("name");//需求名字
            id = bundle.getString("id");//为"1"时从本地读取上次的需求id并弹出套餐提示框
            // The emptiness check comes first, so id.equals is never reached with a null id.
            if (isEmpty(id)) {
                mPresenter.obtainOneSupdem(supdemid, false);
            } else {
                if (id.equals("1")) {
                    // Reads the same preference key that onPause writes, falling back to "" if
                    // nothing was stored.
                    SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInctance("supdemid");
                    supdemid = (String) preferencesUtil.get("supdemid", "");
                    mPresenter.obtainOneSupdem(supdemid, true);
                } else {
                    mPresenter.obtainOneSupdem(supdemid, false);
                }
            }

        }

        // Registers the five clickable views so that their taps reach widgetClick with their view
        // ids.
        setOnClikListener(demand_details_headimg,
                demand_details_attention,
                demand_details_collection,
                demand_details_getcontact,
                announcement_detailds_signup);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current demand id each time the screen pauses, so a later launch with id "1"
        // can reopen this demand.
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInctance("supdemid");
        preferencesUtil.put("supdemid", supdemid);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.demand_details_headimg:
                // The profile needs the publisher's nickname from bean, so the tap is ignored
                // until the details have loaded.
                if (bean == null) {
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("userid", userid);
                // bean and userid are filled by obtainOneSupdemSuccess, so nothing opens until the
                // details have loaded.
                bundle.putString("name", bean.getNickname());
                $startActivity(InquireOtherPeopleActivity.class, bundle);
                break;
            case R.id.demand_details_attention://关注

                // Following needs a token. Without one, the user is sent to log in and no request
                // is made.
                if (isTokenEmpty()) {
                    login();
                    return;
                }
                // The request is sent at once, but the icon and isAttention change only when the
                // animation ends. A tap made before that point reads the previous flag.
                if (isAttention) {
                    //取消关注
                    mPresenter.userFollow(userid, "off");
                    demand_details_attention.startAnimation(zoomOutAnimation);
                    zoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            demand_details_attention.setBackgroundResource(R.mipmap.attention);
                            isAttention = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                } else {
                    //添加关注
                    mPresenter.userFollow(userid, "on");
                    // Mirrors the unfollow branch: request "on", play the enlarge animation, then
                    // switch the icon and set the flag in onAnimationEnd.
                    demand_details_attention.startAnimation(amplificationAnimation);
                    amplificationAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            demand_details_attention.setBackgroundResource(R.mipmap.attentioned);
                            isAttention = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                break;
            case R.id.demand_details_collection:   //收藏

                if (isTokenEmpty()) {
                    login();
                } else {
                    // Collected state is read back from the label. The label, background and
                    // shimmer change immediately, without waiting for the server's reply to
                    // collectSupdem.
                    String collectionText = demand_details_collection.getText().toString();
                    if (collectionText.equals("已收藏")) {
                        mPresenter.collectSupdem(supdemid, "off");
                        demand_details_collection.setText("+收藏");
                        demand_details_collection.setBackgroundResource(R.drawable.bg_bt_selector);
                        //启动shining效果
                        shimmer.start(demand_details_collection);

                    } else {
                        mPresenter.collectSupdem(supdemid, "on");
                        demand_details_collection.setText("已收藏");
                        demand_details_collection.setBackgroundResource(R.drawable.bg_baoming_selector);
                        //关闭shining效果
                        shimmer.cancel();

                    }
                }

                break;
            case R.id.demand_details_getcontact://获取联系方式
                //弹出定频套餐提示框
                new FrequencyPackagePopupWindow(AnnouncementDetailsActivity.this, bean, null)
                        .build()
                        .showPopupWindow();
                break;
            case R.id.announcement_detailds_signup://立刻报名

                // Example: the label "取消报名" sends "off". "立即报名" or "报名已满" sends "on".
                if (announcement_detailds_signup.getText().equals("取消报名")) {
                    mPresenter.enrollOneSupdem(supdemid, "off");
                } else {
                    mPresenter.enrollOneSupdem(supdemid, "on");
                }
                break;
        }
    }


    @Override
    public void obtainOneSupdemSuccess(DemandDetailsBean.DatasBean datasBean, boolean isShowPop) {
        // Runs after the first load and again after each enrol or cancel, so it refills every view
        // and updates the existing adapters instead of rebuilding them.
        bean = datasBean;
        // A real_name of "1" leaves the layout as it is, and any other value makes it visible.
        boolean isRealName = datasBean.getReal_name().equals("1");  //是否需要实名认证
        if (!isRealName) {
            demand_details_realname_layout.setVisibility(View.VISIBLE);
        }
        GlideUtils.getInstance().loadRoundFilletImg(AnnouncementDetailsActivity.this, datasBean.getImg(), demand_details_headimg);
        demand_details_nickname.setText(datasBean.getNickname());
        demand_details_demandcounts.setText(datasBean.getSupdems());
        demand_details_credibility.setText(datasBean.getReliability());
        // An isAttention value of "0" means the viewer does not follow the publisher yet. Any
        // other value counts as followed.
        if (datasBean.getIsAttention().equals("0")) {
            demand_details_attention.setBackgroundResource(R.mipmap.attention);
            isAttention = false;
        } else {
            demand_details_attention.setBackgroundResource(R.mipmap.attentioned);
            isAttention = true;
        }
        demand_details_title.setText(datasBean.getTitle());
        String status = datasBean.getStatus();
        demand_details_status.setText(status);
        // isCollection is true when the demand is not collected (getIsCollected is "0"), which
        // gives the "+收藏" label and a running shimmer.
        boolean isCollection = datasBean.getIsCollected().equals("0");
        demand_details_collection.setText(isCollection ? "+收藏" : "已收藏");
        if (isCollection) {
            demand_details_collection.setBackgroundResource(R.drawable.bg_bt_selector);
            shimmer.start(demand_details_collection);
        } else {
            demand_details_collection.setBackgroundResource(R.drawable.bg_baoming_selector);
            shimmer.cancel();
        }
        demand_details_releasetime.setText(datasBean.getTime());
        demand_details_views.setText(datasBean.getViews());
        demand_details_follows.setText(datasBean.getFollows());
        demand_details_starttime.setText(datasBean.getStarttime());
        demand_details_address.setText(datasBean.getAddress());
        demand_details_distance.setText(datasBean.getDistance());
        List<String> types = datasBean.getTypes();
        StringBuilder sb = new StringBuilder();
        // The type names are joined with no separator: ["A", "B"] displays as "AB".
        if (types.size() > 0) {
            for (int i = 0; i < types.size(); i++) {
                sb.append(types.get(i));
            }
        }
        demand_details_type.setText(sb.toString());
        announc_details_expand_text_view.setText(datasBean.getRequirement());
        String counts = datasBean.getCounts();
        String signedcounts = datasBean.getSignedcounts();
        userid = datasBean.getUser_id();

        // Logged-out viewers get both action buttons disabled.
        if (isTokenEmpty()) {
            // Disabling both buttons here keeps logged-out users out of the contact popup and
            // enrolment.
            demand_details_getcontact.setEnabled(false);
            announcement_detailds_signup.setEnabled(false);
        } else {

            // Compares the publisher id with the locally stored user. For the viewer's own demand,
            // enrolment and contact are disabled and the follow, collect and real-name views are
            // hidden.
            boolean isPublish = userid.equals(querInfoTable().getUserid());
            if (isPublish) {
                //如果是本人发布的
                announcement_detailds_signup.setEnabled(false);
                demand_details_getcontact.setEnabled(false);
                demand_details_attention.setVisibility(View.GONE);
                demand_details_collection.setVisibility(View.GONE);
                demand_details_realname_layout.setVisibility(View.GONE);

            } else {
                //不是本人发布的时候
                if (status.contains("完成") || status.contains("结束") || status.contains("失效")) {
                    announcement_detailds_signup.setEnabled(false);
                    demand_details_getcontact.setEnabled(false);
                } else {
                    announcement_detailds_signup.setEnabled(true);
                    demand_details_getcontact.setEnabled(true);
                    String enroll = datasBean.getEnroll();
                    // An enroll value of "0" means the viewer has not enrolled, and the label
                    // invites enrolment. Any other value offers cancellation.
                    if (enroll.equals("0")) {
                        announcement_detailds_signup.setText("立即报名");
                    } else {
                        announcement_detailds_signup.setText("取消报名");
                    }
                }

                demand_details_attention.setVisibility(View.VISIBLE);
                demand_details_collection.setVisibility(View.VISIBLE);
            }
        }


            // This runs for every viewer, after the login branch. "0", "" or "不限制" mean no limit.
            // Otherwise, counts and signedcounts are compared as strings: "5" and "5" set "报名已满"
            // and disable the button, overriding the label set above.
            if (counts.equals("0") || counts.equals("") || counts.equals("不限制")) {
                demand_details_peoples.setText("不限制");
            } else {
                boolean isEquals = counts.equals(signedcounts);
                if (isEquals) {
                    announcement_detailds_signup.setText("报名已满");
                    announcement_detailds_signup.setEnabled(false);
                }
                demand_details_peoples.setText(counts);
            }
        String endtime = datasBean.getEndtime();
        demand_details_effectivetime.setText(endtime);

        String is_card = datasBean.getIs_card();
        // An is_card value of "0" leaves the text blank. Any other value shows the real-name
        // notice.
        demand_details_realname.setText(is_card.equals("0") ? "" : "需要实名认证");
        String name = datasBean.getName();
        demand_details_contact.setText(isEmpty(name) ? "" : name);
        List<String> imgs = datasBean.getImgs();
        // Only a non-null, non-empty image list reaches the grid. With none, the grid is left
        // unchanged.
        if (imgs != null && imgs.size() > 0) {
            setDemandGridSpacingImgs((ArrayList<String>) imgs);
        }
        demand_details_signedcounts.setText(signedcounts);
        setSignedHeadImg(datasBean.getSignedUsers());
        // True only on the id "1" path from initView. The reload after enrolment passes false, so
        // the popup does not reappear.
        if (isShowPop) {
            //弹出定频套餐提示框
            new FrequencyPackagePopupWindow(AnnouncementDetailsActivity.this, bean, null)
                    .build()
                    .showPopupWindow();
        }
    }


    @Override
    public void obtainOneSupdemFailure(String failure) {
        // Shows the error, then leaves for MenuActivity with id 1.
        ToastUtils.error(failure);
        $startActivity(MenuActivity.class, "id", 1);
    }

    //填充图片
    private void setDemandGridSpacingImgs(final ArrayList<String> list) {

        // First call: 3 columns, spacing 20 with edges included, and a grid manager with the same
        // 3 columns. Taps open PlusImageActivity at the tapped index of the list passed on this
        // first call.
        if (recViewGridSpacingAdapter == null) {
            recViewGridSpacingAdapter = new AnnounRecViewGridSpacingAdapter(AnnouncementDetailsActivity.this, list);
            int spanCount = 3;
            int spacing = 20;
            boolean includeEdge = true;
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(
                    spanCount, spacing, includeEdge);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(AnnouncementDetailsActivity.this, 3);
            announcement_detailds_rv1.addItemDecoration(itemDecoration);
            announcement_detailds_rv1.setLayoutManager(gridLayoutManager);
            announcement_detailds_rv1.setAdapter(recViewGridSpacingAdapter);
            recViewGridSpacingAdapter.setOnItemClickListener(new AnnounRecViewGridSpacingAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    viewPlusImg(PlusImageActivity.class, list, position);
                }
            });
        } else {
            recViewGridSpacingAdapter.updateList(list);
        }

    }

    //填充用户头像
    private void setSignedHeadImg(List<DemandDetailsBean.SignedUser> data) {
        // First call: a horizontal linear list. A tap opens the tapped user's profile by their
        // userid, and the name it passes is taken from bean.
        if (headImgAdapter == null) {
            headImgAdapter = new AnnouncementRecViewAdapter(AnnouncementDetailsActivity.this, data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AnnouncementDetailsActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            announcement_detailds_rv2.setLayoutManager(linearLayoutManager);
            announcement_detailds_rv2.setAdapter(headImgAdapter);
            headImgAdapter.setOnClickListener(new AnnouncementRecViewAdapter.OnClickListener() {
                @Override
                public void onClick(String userid) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", userid);
                    bundle.putString("name", bean.getNickname());
                    $startActivity(InquireOtherPeopleActivity.class, bundle);
                }
            });
        } else {
            // Later reloads only hand the new signed-user list to the existing adapter.
            headImgAdapter.updateImgList(data);
        }

    }

    /**
     * 用户关注成功
     *
     * @param info
     */
    @Override
    public void userFollowSuccess(String info) {
        // Shows the server message and sends the prepared broadcast, so any receiver registered
        // for that action is told that a follow changed.
        ToastUtils.success(info);
        if (intent != null) {
            sendBroadcast(intent);
        }
    }

    @Override
    public void collectSupdemSuccess(String info) {
        // Only a toast: the label, background and shimmer were already switched in widgetClick.
        ToastUtils.success(info);
    }

    /**
     * 报名 /取消报名 成功
     *
     * @param info
     */
    @Override
    public void enrollOneSupdemSuccess(String info) {
        ToastUtils.success(info);
        // The label is picked from the message text: one containing "取消" restores "立即报名", and any
        // other gives "取消报名". The reload that follows refills counts and avatars and may reset the
        // label from the server's enroll value.
        if (info.contains("取消")) {
            announcement_detailds_signup.setText("立即报名");
        } else {
            announcement_detailds_signup.setText("取消报名");
        }
        //刷新界面数据
        mPresenter.obtainOneSupdem(supdemid, false);
    }

    @Override
    public void enrollOneSupdemFailure(String error) {
        // Only this exact message leads to the dialog, whose confirm button opens
        // RealNameAuthenticationActivity with id "1". Any other error is shown as a toast.
        if (error.contains("未实名认证无法报名此需求")) {
            setBaseDiaLog("温馨提示", "此需求需要实名才能报名,您还未实名认证无法报名此需求", "取消", "立即认证", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    $startActivity(RealNameAuthenticationActivity.class, "id", "1");
                }
            });

        } else {
            ToastUtils.error(error);
        }
    }

    @Override
    protected void setTitle() {
        // Title bar: the left arrow finishes the activity, and "更多" opens a menu anchored at the
        // tapped view, offering share and report.
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightText("更多")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MorePopupWindow(AnnouncementDetailsActivity.this) {
                            @Override
                            public void shared() {
                                // Sharing needs a login. The chosen target code, "1" for friends
                                // or "2" for the friends circle, goes to the presenter and comes
                                // back as value in shareSupdemidSuccess.
                                if (isTokenEmpty()) {
                                    ToastUtils.info("需要登录");
                                } else {

                                    new SharedDetaisPopupWindow(AnnouncementDetailsActivity.this) {
                                        @Override
                                        public void shareToFriends() {
                                            //分享给好友 1
                                            mPresenter.shareSupdemid(supdemid, "1");
                                        }

                                        @Override
                                        public void shareToFriendsRing() {
                                            //分享到朋友圈 2
                                            mPresenter.shareSupdemid(supdemid, "2");
                                        }
                                    }.build().showPopupWindow();
                                }
                            }

                            @Override
                            public void report() {
                                //举报
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "supdem");
                                bundle.putString("user_supdem_id", supdemid);
                                bundle.putString("name", supdemName);
                                $startActivity(ObtainReportContentActivity.class, bundle);
                            }
                        }.build().showPopupWindow(v);
                    }
                })
                .setMiddleTitleText("需求详情页")
                .build();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void shareSupdemidSuccess(ShareBean shareBean, String value) {
        // A value of "1" shares with sceneSession false. Any other value, such as "2", shares with
        // sceneSession true.
        if (value.equals("1")) {
            shareLink(false, shareBean.getDatas().getUrl());
        } else {
            shareLink(true, shareBean.getDatas().getUrl());
        }

    }

    private void shareLink(boolean sceneSession, String url) {
        // Decodes an app image as the share thumbnail. The share is sent only when bean has
        // loaded, because the subtitle is built from its title, address and requirement text.
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.doukexin, null);
        if (bean != null) {
            String title = bean.getTitle();
            String address = bean.getAddress();
            String content = bean.getRequirement();
            WXShare.getInstance().shareWebPage(sceneSession, url, "来自都可信平台需求:",
                    Constant.createShreDemandSubtitle(title, address, content), bmp);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels the shimmer so its animation does not keep running on the collect view after the
        // activity is gone.
        super.onDestroy();
        if (shimmer != null) {
            shimmer.cancel();
        }
    }
}
