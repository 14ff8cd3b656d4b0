/*
 * Shows another user's profile page. initView takes the target user id and name from the launching
 * extras, or from the values onPause saved in SharedPreferences when the "id" extra is "1", then
 * builds the title bar and asks the presenter for the profile. The presenter answers through
 * getUserInfoSucess, which keeps the returned DatasBean in datas and fills each page section from
 * it, while showLoading and hideLoading drive the dialog made in initView. Follow, phone and
 * avatar taps go through widgetClick, and a follow change reported in userFollowSucess sends a
 * refresh broadcast. The title's "更多" menu leads either to sharing, whose presenter reply in
 * sharePersonSucess passes the returned URL to WXShare, or to a report screen.
 */
package com.velderen.view.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.adapter.InquireOtherListViewAdapter;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.ProFileInfoBean;
import com.velderen.bean.ShareBean;
import com.velderen.config.Constant;
import com.velderen.mvp.contract.InquireOtherContract;
import com.velderen.mvp.presenter.InquireOtherPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.GlideUtils;
import com.velderen.utils.GsonUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.URLUtils;
import com.velderen.view.activity.wxapi.WXShare;
import com.velderen.view.custom.FullyLinearLayoutManager;
import com.velderen.view.custom.InquirOtherExpandableTextView;
import com.velderen.view.custom.LabelsView;
import com.velderen.view.custom.NestRecyclerView;
import com.velderen.view.decoration.SpaceItemDecoration;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.FrequencyPackagePopupWindow;
import com.velderen.view.popupwindow.MorePopupWindow;
import com.velderen.view.popupwindow.PreViewImgWindow;
import com.velderen.view.popupwindow.SharedDetaisPopupWindow;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_inquir_other)
public class InquireOtherPeopleActivity extends BaseMvpActivity<InquireOtherPresenter, InquireOtherContract.InquireOtherView> implements InquireOtherContract.InquireOtherView {

    /**
     * Created only inside initView's extras branch, just before the presenter is first asked for
     * data; showLoading and hideLoading call it without a check.
     */
    private LoadingDialog loadingDialog;
    /**
     * Starts empty and is filled in initView; the follow, share and report actions target this id,
     * and onPause writes it back to SharedPreferences.
     */
    private String userid = "";
    private String nickname = "";
    /**
     * Set from the loaded profile; the avatar click opens the preview only while this is
     * non-empty.
     */
    private String headImgUrl = "";
    //个人信息
    @ViewInject(R.id.inquire_other_headimg)
    ImageView inquire_other_headimg;

    @ViewInject(R.id.inquire_other_vip_layout)
    LinearLayout inquire_other_vip_layout;

    @ViewInject(R.id.inquire_other_nickname)
    TextView inquire_other_nickname;

    @ViewInject(R.id.inquire_other_type)
    TextView inquire_other_type;

    @ViewInject(R.id.inquire_other_attention)
    TextView inquire_other_attention;

    @ViewInject(R.id.inquire_other_getphone)
    Button inquire_other_getphone;

    @ViewInject(R.id.inquire_other_dian)
    ImageView inquire_other_dian;

    @ViewInject(R.id.inquire_other_ming)
    ImageView inquire_other_ming;

    @ViewInject(R.id.inquire_other_jin)
    ImageView inquire_other_jin;

    @ViewInject(R.id.inquire_other_qiye)
    ImageView inquire_other_qiye;

    @ViewInject(R.id.inquire_other_score)
    TextView inquire_other_score;

    @ViewInject(R.id.inquire_other_address)
    TextView inquire_other_address;

    @ViewInject(R.id.inquire_other_distance)
    TextView inquire_other_distance;

    @ViewInject(R.id.inquire_other_margin)
    ImageView inquire_other_margin;

    @ViewInject(R.id.inquire_other_description)
    TextView inquire_other_description;

    @ViewInject(R.id.inquire_other_money_layout)
    LinearLayout inquire_other_money_layout;

    @ViewInject(R.id.inquire_other_money)
    TextView inquire_other_money;

    @ViewInject(R.id.inquire_other_credibility)
    TextView inquire_other_credibility;

    @ViewInject(R.id.inquire_other_attentioncounts)
    TextView inquire_other_attentioncounts;

    @ViewInject(R.id.inquire_other_views)
    TextView inquire_other_views;

    @ViewInject(R.id.inquire_other_getphonecounts)
    TextView inquire_other_getphonecounts;

    @ViewInject(R.id.inquire_other_service_range)
    TextView inquire_other_service_range;

    @ViewInject(R.id.inquire_other_service_time)
    TextView inquire_other_service_time;

    @ViewInject(R.id.inquire_other_service_remark)
    TextView inquire_other_service_remark;

    //标签
    @ViewInject(R.id.inquire_other_labelsview)
    LabelsView inquire_other_labelsview;
    @ViewInject(R.id.inquire_other_no_labelsview)
    TextView inquire_other_no_labelsview;

    //个性签名
    @ViewInject(R.id.inquire_expand_text_view)
    InquirOtherExpandableTextView inquire_expand_text_view;
    @ViewInject(R.id.inquire_other_no_signature)
    TextView inquire_other_no_signature;

    //我的简介
    @ViewInject(R.id.inquire_other_nomyprofe)
    TextView inquire_other_nomyprofe;
    @ViewInject(R.id.inquire_other_rv)
    NestRecyclerView inquire_other_rv;
    /**
     * Parsed from the profile's myprofile JSON each time data arrives, and used as the list behind
     * the adapter of inquire_other_rv.
     */
    private List<ProFileInfoBean> infoBeanList;
    /**
     * Broadcast intent built in initView and sent after each successful follow change.
     */
    private Intent intent;
    /**
     * Last profile the presenter returned; it stays null until getUserInfoSucess runs, and it is
     * what the phone-package popup receives.
     */
    private InquireOtherInfoBean.DatasBean  datas;

    @Override
    protected InquireOtherPresenter CreatePresenter() {
        return new InquireOtherPresenter();
    }

    @Override
    protected void initView() {
        // Built up front so userFollowSucess can send it later; receivers must register for this
        // exact action string.
        intent=new Intent();
        intent.setAction("com.broadcast.refresh.mainpage");
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            userid = bundle.getString("userid");
            nickname = bundle.getString("name");
            loadingDialog = new LoadingDialog(this).buildLoadingDialog("请稍等...");
            String id = bundle.getString("id");
            // An id extra of exactly "1" ignores the userid and name extras and reloads the last
            // user that onPause stored, asking the presenter with true instead of false; a missing
            // id or any other value uses the extras as given.
            if (!isEmpty(id) && id.equals("1")) {
                userid = (String) SharedPreferencesUtil.getInctance("userid").get("userid", "");
                nickname = (String) SharedPreferencesUtil.getInctance("name").get("name", "");
                initTitle(nickname);
                mPresenter.getUserInfo(userid, true);
            } else {
                initTitle(nickname);
                mPresenter.getUserInfo(userid, false);
            }
        }

        // When isTokenEmpty() is true the phone button is disabled from the start, so its
        // widgetClick branch cannot run.
        if (isTokenEmpty()) {
            inquire_other_getphone.setEnabled(false);
        }
        setOnClikListener(inquire_other_attention, inquire_other_getphone, inquire_other_headimg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, so a later launch with id "1" reopens this same profile.
        SharedPreferencesUtil.getInctance("name").put("name", nickname);
        SharedPreferencesUtil.getInctance("userid").put("userid", userid);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.inquire_other_attention://关注
                    // Following needs a token; without one login() runs and nothing is sent.
                    if (isTokenEmpty()) {
                        login();
                    } else {
                        // The button's own text holds the follow state. "+关注" means not followed,
                        // so the tap sends "on"; any other text sends "off". The text flips at
                        // once, before the presenter confirms, and getUserInfoSucess sets its
                        // starting value.
                        if (inquire_other_attention.getText().toString().equals("+关注")) {
                            mPresenter.userFollow(userid, "on");
                            inquire_other_attention.setText("已关注");
                        } else {
                            mPresenter.userFollow(userid, "off");
                            inquire_other_attention.setText("+关注");
                        }
                    }
                break;
            case R.id.inquire_other_getphone://获取电话
                // The popup gets whatever datas holds at tap time, which is the last profile
                // loaded.
                new FrequencyPackagePopupWindow(this,null,datas).build().showPopupWindow();
                break;
            case R.id.inquire_other_headimg://预览头像
                // headImgUrl stays "" until profile data arrives, so a tap before that does
                // nothing.
                if (!isEmpty(headImgUrl))
                    $startActivity(PlusIHeadmageActivity.class, "headImgUrl", headImgUrl);
                break;
        }
    }
    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    public void getUserInfoSucess(InquireOtherInfoBean.DatasBean datas, boolean isShowPop) {
        // Kept so the phone button in widgetClick can open the popup with this profile.
        this.datas=datas;
        inquire_other_nickname.setText(datas.getNickname());
        headImgUrl = datas.getImg();

        // An is_vip value of "1" selects the vip_frame background; any other value selects the
        // plain selector.
        boolean isVip=datas.getIs_vip().equals("1");
        GlideUtils.getInstance().loadRoundFilletImg(this, headImgUrl, inquire_other_headimg);
        if(isVip){
            inquire_other_vip_layout.setBackgroundResource(R.drawable.vip_frame);
        }else {
            inquire_other_vip_layout.setBackgroundResource(R.drawable.bg_white_selector);
        }
        inquire_other_type.setText(datas.getType());//用户类型
        // A follow value of "1" shows "已关注" and any other value shows "+关注", the text widgetClick
        // later reads as the follow state.
        String isFollowStr=datas.getFollow().equals("1")?"已关注":"+关注";
        inquire_other_attention.setText(isFollowStr);//是否关注
        //四方参数
        boolean isStoreAuth = datas.getStoreAuthentication() == 0;
        inquire_other_dian.setBackgroundResource(isStoreAuth ? R.mipmap.dian : R.mipmap.dian_checked);
        String idAuthen = datas.getIdAuthentication();
        inquire_other_ming.setBackgroundResource(idAuthen.equals("0") ? R.mipmap.ming : R.mipmap.ming_checked);
        String bondAuth = datas.getBondAuthentication();
        inquire_other_jin.setBackgroundResource(bondAuth.equals("0") ? R.mipmap.jin : R.mipmap.jin_checked);
        boolean isEnterAuth = datas.getEnterpriseAuthentication() == 0;
        inquire_other_qiye.setBackgroundResource(isEnterAuth ? R.mipmap.qiye : R.mipmap.qiye_checked);
        //可信度
        inquire_other_score.setText(datas.getScore()+"");
        //地址
        inquire_other_address.setText(datas.getAddress());
        //距离
        inquire_other_distance.setText(datas.getDistance());

        //保证金
        String money=datas.getDeposit()+"";
        // The deposit is parsed as a double from its string form. A deposit of 0 gives "0", then
        // 0.0, so the unpaid icon and text show and the amount row is hidden. A deposit of 150
        // gives 150.0, which is above 0, so the paid icon shows and the row displays "150".
        if (Double.valueOf(money) <= 0) {
            inquire_other_margin.setBackgroundResource(R.mipmap.margin);
            inquire_other_description.setText("未缴纳保证金");
            inquire_other_money_layout.setVisibility(View.GONE);
        } else {
            inquire_other_margin.setBackgroundResource(R.mipmap.margin_checked);
            inquire_other_description.setText("已缴纳保证金");
            inquire_other_money_layout.setVisibility(View.VISIBLE);
            inquire_other_money.setText(money);
        }
        //信用度
        inquire_other_credibility.setText(datas.getReliability() + "");
        //关注度
        inquire_other_attentioncounts.setText(datas.getAttention());
        //拜访量
        inquire_other_views.setText(datas.getHits());
        //获取电话
        String getPhoneCounts=datas.getGetphone()+"";
        // An empty string from the profile is shown as "不限"; the service range, time and remark
        // below follow the same rule.
        inquire_other_getphonecounts.setText(getPhoneCounts.equals("")?"不限":getPhoneCounts);
        //服务范围
        String cope=datas.getServescope();
        inquire_other_service_range.setText(cope.equals("")?"不限":cope);
        //服务时间
        String time = datas.getServetime();
        inquire_other_service_time.setText(time.equals("")?"不限":time);
        //服务特色
        String remark =datas.getServename();
        inquire_other_service_remark.setText(remark.equals("")?"不限":remark);
        //标签
        List<String> labels = datas.getLabels();
        // With no labels the placeholder text takes the place of the LabelsView; otherwise the
        // labels are set and the placeholder is hidden.
        if (labels.size() <= 0) {
            inquire_other_no_labelsview.setVisibility(View.VISIBLE);
            inquire_other_labelsview.setVisibility(View.GONE);
        } else {
            inquire_other_labelsview.setVisibility(View.VISIBLE);
            inquire_other_no_labelsview.setVisibility(View.GONE);
            inquire_other_labelsview.setLabels(labels);
        }
        //个性签名
        String signature = datas.getProfile();
        // An empty profile text shows the no-signature placeholder instead of the expandable text
        // view.
        if (signature.length() <= 0) {
            inquire_other_no_signature.setVisibility(View.VISIBLE);
            inquire_expand_text_view.setVisibility(View.GONE);
        } else {
            inquire_expand_text_view.setVisibility(View.VISIBLE);
            inquire_other_no_signature.setVisibility(View.GONE);
            inquire_expand_text_view.setText(signature);
        }
        //我的简介
        String json = datas.getMyprofile();
        // myprofile carries a JSON list of ProFileInfoBean entries. When it is non-empty it is
        // parsed and bound to the recycler; otherwise only the placeholder text shows.
        if (!isEmpty(json)) {
            inquire_other_nomyprofe.setVisibility(View.GONE);
            inquire_other_rv.setVisibility(View.VISIBLE);
            infoBeanList = GsonUtils.getmInstance().jsonToArrayList(json, ProFileInfoBean.class);
            final InquireOtherListViewAdapter adapter = new InquireOtherListViewAdapter(this, infoBeanList);
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, 10);
            // 1 = vertical orientation
            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this, 1, false);
            inquire_other_rv.addItemDecoration(itemDecoration);
            inquire_other_rv.setLayoutManager(manager);
            inquire_other_rv.setAdapter(adapter);
            // An image tap opens a preview popup for that URL. A link tap first shows a confirm
            // dialog, and only the listener given to that dialog calls gotoLinkAddress.
            adapter.setOnImageViewClickListener(new InquireOtherListViewAdapter.OnImageViewClickListener() {
                @Override
                public void onPreviewImg(int position, String url) {
                    new PreViewImgWindow(InquireOtherPeopleActivity.this, url).build().showPopupWindow();
                }

                @Override
                public void onGotoLinkAddress(final String website) {
                    setBaseDiaLog("温馨提示", "是否打开链接?", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoLinkAddress(website);
                        }
                    });
                }
            });
        }else{
            inquire_other_nomyprofe.setVisibility(View.VISIBLE);
            inquire_other_rv.setVisibility(View.GONE);
        }
        // Once the page is filled, a true isShowPop also opens the phone-package popup with the
        // same data.
        if (isShowPop) {
            new FrequencyPackagePopupWindow(this,null,datas).build().showPopupWindow();
        }
    }

    @Override
    public void userFollowSucess(String result) {
        ToastUtils.success(result);
        // Sends the refresh action prepared in initView so anything listening for it can reload.
        if(intent!=null)
        sendBroadcast(intent);
    }

    /**
     * Launches only URLs that URLUtils.isUrlLegal accepts; any other URL gets an error toast. A
     * VIEW intent with the BROWSABLE category hands the URL to another app, and this page finishes
     * after the launch. If no app can handle it, startActivity throws ActivityNotFoundException,
     * which is reported by toast and leaves the page open.
     */
    private void gotoLinkAddress(String url) {
        try {
            if (URLUtils.isUrlLegal(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            } else {
                ToastUtils.error("url地址不合法,无法跳转");
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastUtils.error("没有可以打开该链接的应用");
        }
    }

    /**
     * The title reads name followed by "的主页", and the left arrow finishes the page. "更多" opens a
     * MorePopupWindow anchored at the tapped view.
     */
    private void initTitle(String name) {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText(name + "的主页").setRightText("更多")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MorePopupWindow(InquireOtherPeopleActivity.this) {
                            @Override
                            public void shared() {
                                // Sharing needs a token, like following does; without one login()
                                // runs instead.
                                if(isTokenEmpty()) {
                                    login();
                                }else{
                                    new SharedDetaisPopupWindow(InquireOtherPeopleActivity.this){
                                        @Override
                                        public void shareToFriends() {
                                            // Platform code "1" is used for friends and "2" for
                                            // the friends ring; sharePersonSucess maps these codes
                                            // back to a share target.
                                            mPresenter.sharePerson(userid,"1");
                                        }
                                        @Override
                                        public void shareToFriendsRing() {
                                            mPresenter.sharePerson(userid,"2");
                                        }
                                    }.build().showPopupWindow();
                                }
                            }

                            @Override
                            public void report() {
                                // The report screen receives type "user", this page's user id as
                                // user_supdem_id, and the nickname.
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "user");
                                bundle.putString("user_supdem_id", userid);
                                bundle.putString("name", nickname);
                                $startActivity(ObtainReportContentActivity.class, bundle);
                            }
                        }.build().showPopupWindow(v);
                    }
                })
                .build();
    }
    @Override
    public void sharePersonSucess(ShareBean bean,String platform) {
        // Platform "1" shares with isTimeLine false; any other code, such as "2", shares with
        // isTimeLine true.
        if(platform.equals("1")){
            shareLink(false,bean.getDatas().getUrl());
        }else{
            shareLink(true,bean.getDatas().getUrl());
        }
    }
    private void shareLink(boolean isTimeLine,String webPageUrl) {
        // The thumbnail is decoded from the doukexin mipmap on every share, and the title is built
        // from nickname.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.doukexin, null);
        WXShare.getInstance().shareWebPage(isTimeLine,webPageUrl
                ,Constant.createShreOtherTitle(nickname)
                ,Constant.createShreOtherSubtitle(),bitmap);
    }
}
