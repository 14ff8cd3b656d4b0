/*
 * Shows the member center page: a header with avatar, nickname, ID and a three-state availability
 * toggle, a four-cell stats grid, and a menu list that opens further screens. initView checks for
 * a stored token. With one, it asks MemCenterPresenter for user info and shows the ID and status
 * views; without one, it fills the grid with placeholder dashes and hides those views. The
 * presenter answers through getUserInfoSuccess/Failure, setUserStatusSuccess and
 * sharePersonOrAppSuccess. A successful info load rebuilds the grid with real values, writes the
 * VIP flag, avatar and nickname to the local database, and sets the count field that the status
 * toggle cycles from, while share results flow on to shareLink and WXShare.
 */
package com.velderen.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.adapter.MemberCenterListViewAdapter;
import com.velderen.adapter.MemberCenterRecViewAdapter;
import com.velderen.bean.ShareBean;
import com.velderen.bean.UserInfoBean;
import com.velderen.config.Constant;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.User;
import com.velderen.mvp.contract.MemCenterContract;
import com.velderen.mvp.presenter.MemCenterPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.DeviceUtils;
import com.velderen.utils.GlideUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AboutActivity;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.AgreeProtocolActvity;
import com.velderen.view.activity.BindPhoneNumberActivity;
import com.velderen.view.activity.CertificationCenterActivity;
import com.velderen.view.activity.CredibilityActivity;
import com.velderen.view.activity.DouVeldeRenVIPActivity;
import com.velderen.view.activity.FeedbackActivity;
import com.velderen.view.activity.MyBrowsingRecordActivity;
import com.velderen.view.activity.MyDemandActivity;
import com.velderen.view.activity.MyFansActivity;
import com.velderen.view.activity.NoviceHelpActivity;
import com.velderen.view.activity.ObtainMyPhoneNumberActivity;
import com.velderen.view.activity.OpenMemberActivity;
import com.velderen.view.activity.OrderModeActivity;
import com.velderen.view.activity.PersonaEditMainPageActivity;
import com.velderen.view.activity.PlusIHeadmageActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.SettingActivity;
import com.velderen.view.activity.SettingPassWordActivity;
import com.velderen.view.activity.wxapi.WXShare;
import com.velderen.view.custom.MyListView;
import com.velderen.view.custom.ObservableScrollView;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.SharedPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 作用:用户信息中心
 */

@ContentView(R.layout.fragment_menber_center)
public class MemberCenterFragment extends BaseMvpFragment<MemCenterPresenter, MemCenterContract.IMemberView> implements MemCenterContract.IMemberView{
    /**
     * Created only in initView's signed-in branch; showLoading and hideLoading call it directly.
     */
    private LoadingDialog loadingDialog;
    /**
     * Avatar URL from the last successful user-info load; while it is empty, a tap on the large
     * avatar opens the login screen instead of the avatar viewer.
     */
    private String headImgUrl = "";
    //数据大类
    @ViewInject(R.id.member_scrollView)
    ObservableScrollView member_scrollView;

    //scrollView标题
    @ViewInject(R.id.member_title_headimg)
    ImageView member_title_headimg;
    @ViewInject(R.id.member_title_text)
    TextView member_title_text;


    //头部*********************************************
    @ViewInject(R.id.member_headimg)
    ImageView member_headimg;//头像
    @ViewInject(R.id.member_nickname)
    TextView member_nickname;//昵称
    @ViewInject(R.id.member_center_id_layout)
    LinearLayout member_center_id_layout;//ID
    @ViewInject(R.id.member_userid)
    TextView member_userid;
    @ViewInject(R.id.member_center_statue)
    RelativeLayout member_center_statue;//状态
    @ViewInject(R.id.member_center_statue_tv)
    TextView member_center_statue_tv;
    /**
     * Index of the status currently shown: 0 休息, 1 忙碌, 2 空闲. getUserInfoSuccess sets it from the
     * server status, and each tap on the status view sends the next status and advances it, e.g.
     * from 0 a tap sends 忙碌 and sets 1, and from 2 it wraps back to 0 with 休息.
     */
    private int count = 0;
    //数据RecyclerView**************************************************
    @ViewInject(R.id.member_center_rv)
    RecyclerView member_center_rv;

    @ViewInject(R.id.member_center_lv)
    MyListView member_center_lv;

    //当前版本
    @ViewInject(R.id.member_center_current_version)
    TextView member_center_current_version;

    //BaseMvp*****************************************************************************************************************
    @Override
    protected MemCenterPresenter CreatePresenter() {
        return new MemCenterPresenter();
    }

    @Override
    protected void initView() {
        //当前版本
        String version = (String) SharedPreferencesUtil.getInctance("versionName").get("versionName","");
        // Falls back to "1.0" when no version name has been stored in preferences.
        member_center_current_version.setText(isEmpty(version)?"1.0":version);
        //判断tokenip是否为空
        if(!isTokenEmpty()){
            mPresenter.getUserInfo(getToken());//用户信息
            member_center_id_layout.setVisibility(View.VISIBLE);//有ID显示
            member_center_statue.setVisibility(View.VISIBLE);
            loadingDialog = new LoadingDialog(getContext()).buildLoadingDialog("正在切换...");
        }else{
            // Guest placeholders: one dash for each of the four grid cells, in the order the
            // signed-in path fills them (reliability, followers, hit rate, phone-number count).
            List<Object> contentList = new ArrayList<>();
            contentList.add("-");
            contentList.add("-");
            contentList.add("-");
            contentList.add("-");
            // Four spans per row, matching the four stat values.
            GridLayoutManager manager = new GridLayoutManager(getContext(),4);
            manager.setOrientation(GridLayoutManager.VERTICAL);// 设置为垂直滚动，默认就是垂直的，所以可以不用写
            MemberCenterRecViewAdapter adapter = new MemberCenterRecViewAdapter(getActivity(),contentList);
            // Same cell wiring as in getUserInfoSuccess, so a guest tapping a cell still opens its
            // screen; the hit-rate cell has an empty handler.
            adapter.setOnItemClikListener1(new MemberCenterRecViewAdapter.OnItemClikListener1() {
                @Override
                public void onCredibility() {//可信度
                    $startActivity(CredibilityActivity.class);
                }

                @Override
                public void onAttention() {//被关注数
                    $startActivity(MyFansActivity.class);
                }

                @Override
                public void onHits() {//命中率

                }

                @Override
                public void onGetPhone() {//获取手机号数量
                    $startActivity(ObtainMyPhoneNumberActivity.class);
                }
            });

            adapter.setOnItemClikListener2(new MemberCenterRecViewAdapter.OnItemClikListener2() {
                @Override
                public void onMyMainPage() {//我的主页
                    $startActivity(PersonaEditMainPageActivity.class);
                }

                @Override
                public void onMyRecording() {
                    $startActivity(MyBrowsingRecordActivity.class);
                }

                @Override
                public void onCertification() {
                    $startActivity(CertificationCenterActivity.class);
                }

                @Override
                public void onMyDemand() {
                    $startActivity(MyDemandActivity.class);
                }
            });
            member_center_rv.setLayoutManager(manager);
            member_center_rv.setAdapter(adapter);
            // Guests have no ID or status, so both header views are hidden.
            member_center_statue.setVisibility(View.GONE);
            member_center_id_layout.setVisibility(View.GONE);//无ID不显示
        }
        // The menu list adapter is set up for guests and signed-in users alike; the handlers below
        // check the token where a screen needs a login.
        MemberCenterListViewAdapter listViewAdapter = new MemberCenterListViewAdapter(getContext());
        member_center_lv.setAdapter(listViewAdapter);
        //监听滑动距离
        member_scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScroll(int scrollY) {
                //把滚动距离装成dp
                int dp  = DeviceUtils.px2dp(getContext(),scrollY);
                // Threshold is in dp after converting scrollY with DeviceUtils.px2dp: 101 dp or
                // more shows the small title avatar, 100 or less hides it again.
                if(dp>100){
                    member_title_headimg.setVisibility(View.VISIBLE);
                }else{
                    member_title_headimg.setVisibility(View.GONE);
                }
            }
        });
        //设置监听
        setOnClikListener(member_headimg,member_nickname,member_center_statue,member_title_headimg);//头像 昵称  状态
        listViewAdapter.setOnMemberItemClickListener(new MemberCenterListViewAdapter.OnMemberItemClickListener() {
            @Override
            public void onViewMyVip() {
                // The VIP flag is read from the local CurrentUserDb row, which getUserInfoSuccess
                // updates, so it reflects the last successful info load rather than a new request.
                if(isTokenEmpty()){ login();return;}
                CurrentUserDb currentUserDb = getInfoTable();
                boolean isVip = currentUserDb.getIsVip();
                if(isVip){
                    $startActivity(DouVeldeRenVIPActivity.class);
                }else{
                    $startActivity(OpenMemberActivity.class);
                }
            }

            @Override
            public void onOrdersMode() {
                $startActivity(OrderModeActivity.class);
            }

            @Override
            public void onNoviceHelp() {
                $startActivity(NoviceHelpActivity.class);
            }

            @Override
            public void onFeedback() {
                $startActivity(FeedbackActivity.class);
            }

            @Override
            public void onAppShare() {
                // Only signed-in users get the share popup. Its four choices map to (userid,
                // platform): an empty userid shares the app, the current user's id shares their
                // profile, "1" targets a friend chat and "2" the timeline.
                if(!isTokenEmpty()){//已登录
                    SharedPopupWindow sharedPopupWindow = new SharedPopupWindow(getContext()) {
                        @Override
                        public void shareAppToFriends() {
                            mPresenter.sharePersonOrApp("","1");//分享应用到好友
                        }
                        @Override
                        public void shareAppToFriendsRing() {
                            mPresenter.sharePersonOrApp("","2");//分享应用到朋友圈
                        }
                        @Override
                        public void sharePersonToFriends() {
                            mPresenter.sharePersonOrApp(getInfoTable().getUserid(),"1");//分享到好友
                        }
                        @Override
                        public void sharePersonToFriendsRing() {
                            mPresenter.sharePersonOrApp(getInfoTable().getUserid(),"2");//分享朋友圈
                        }
                    };
                    sharedPopupWindow.build().showPopupWindow();
                }else{
                    login();
                }
            }

            @Override
            public void onUserProtocol() {//用户注册协议
                // Passes the title, the agreement page address and isRegister=true as extras to
                // the protocol screen.
                Bundle bundle = new Bundle();
                bundle.putString("title","用户注册协议");
                bundle.putString("url","http://app.example/index/index/agree.html");
                bundle.putBoolean("isRegister",true);
                $startActivity(AgreeProtocolActvity.class,bundle);
            }

            @Override
            public void onAbout() {
                $startActivity(AboutActivity.class);
            }

            @Override
            public void onSetting() {
                // Settings need a login; guests are sent to login() instead.
                if(!isTokenEmpty()){//已登录
                    $startActivity(SettingActivity.class);
                }else{
                    login();
                }
            }
        });
    }

    @Override
    public void sharePersonOrAppSuccess(ShareBean bean, String userid, String platform) {
        if(isEmpty(userid)){
            if(platform.equals("1")){
                shareLink(false,bean.getDatas().getUrl(),userid);//平台1是好友
            }else{
                shareLink(true,bean.getDatas().getUrl(),userid);//平台2是朋友圈
            }
        }else{
            if(platform.equals("1")){
                shareLink(false, bean.getDatas().getUrl(),userid);//平台1是好友
            }else{
                shareLink(true,bean.getDatas().getUrl(),userid);//平台2是朋友圈
            }
        }
    }

    @Override
    protected void widgetClick(@IdRes int id) {
        switch (id){
            case R.id.member_center_statue://切换状态
                // Header background and text change right away, before the server replies;
                // setUserStatusSuccess only shows a toast.
                if(count==0){
                    mPresenter.setUserStatus("忙碌");
                    member_center_statue.setBackgroundResource(R.mipmap.personal_button_1);
                    member_center_statue_tv.setText("忙碌");
                    count=1;
                }else if(count==1){
                    mPresenter.setUserStatus("空闲");
                    member_center_statue.setBackgroundResource(R.mipmap.personal_button_2);
                    member_center_statue_tv.setText("空闲");
                    count=2;
                }else if(count==2){
                    mPresenter.setUserStatus("休息");
                    member_center_statue.setBackgroundResource(R.mipmap.personal_button);
                    member_center_statue_tv.setText("休息");
                    count=0;
                }
                break;
            case R.id.member_headimg://头像
                // Without a loaded avatar URL or a token, the tap goes to login; otherwise the URL
                // is passed to the avatar screen under the key headImgUrl.
                if(isEmpty(headImgUrl)||isTokenEmpty()){
                    $startActivity(AdminAndPassWordLoginActivity.class);return;
                }
                $startActivity(PlusIHeadmageActivity.class,"headImgUrl",headImgUrl);
                break;
            case R.id.member_title_headimg://头像
                if(isTokenEmpty()){
                    $startActivity(AdminAndPassWordLoginActivity.class);
                }else{
                    $startActivity(PersonaEditMainPageActivity.class);
                }
                break;
            case R.id.member_nickname://昵称
                // Nickname text containing 未登录 also counts as signed out, so a header still
                // showing that text leads to login.
                if(isTokenEmpty()||member_nickname.getText().toString().contains("未登录")){
                    $startActivity(AdminAndPassWordLoginActivity.class);return;
                }
                $startActivity(PersonaEditMainPageActivity.class);
                break;
            default:
                break;
        }
    }

    //I接口*********************************************************************************************************************************
    @Override
    public void getUserInfoFailure(String failure) {//用户信息失败
        // Shows the error, then routes by message text: a missing login password opens the
        // set-password screen, and a missing bound phone number opens phone binding. Any other
        // message only shows the toast.
        ToastUtils.error(failure);
        if(failure.contains("请设置登录密码")){
            $startActivity(SettingPassWordActivity.class);
        }else if(failure.contains("未绑定手机号")){
            $startActivity(BindPhoneNumberActivity.class);
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean infoBean) {//用户信息成功
        //判断是不是VIP
        String status = infoBean.getDatas().getStatus();
        // VIP only when is_vip equals "1". Saving the flag to CurrentUserDb lets onViewMyVip
        // decide without a new request.
        boolean isVip = infoBean.getDatas().getIs_vip().equals("1")?true:false;//VIP判断
        //更新数据库的VIP
        mDbManagement.update(CurrentUserDb.class,"isVip",isVip);
        // Matched with contains, checked in the order 休息, 忙碌, 空闲. A status matching none leaves
        // count and the background unchanged, but the text is still shown.
        if(status.contains("休息")){
            count=0;
            member_center_statue.setBackgroundResource(R.mipmap.personal_button);
        }else if(status.contains("忙碌")){
            count=1;
            member_center_statue.setBackgroundResource(R.mipmap.personal_button_1);
        }else if(status.contains("空闲")){
            count=2;
            member_center_statue.setBackgroundResource(R.mipmap.personal_button_2);
        }
        member_center_statue_tv.setText(status);
        headImgUrl = infoBean.getDatas().getImg();
        //头像
        if(isVip){//VIP头像
            // For VIP members the gold color is passed to the title-avatar loader; the large
            // header avatar below is loaded the same way for every user.
            GlideUtils.getInstance().loadRoundImg(getContext(),
                    headImgUrl,getResources().getColor(R.color.gold),member_title_headimg);
        }else{
            GlideUtils.getInstance().loadRoundImg(getContext(),
                    headImgUrl,member_title_headimg);
        }
        GlideUtils.getInstance().loadRoundFilletImg(getActivity(),headImgUrl,member_headimg);
        //ID
        member_userid.setText(""+infoBean.getDatas().getId());
        String nickName = infoBean.getDatas().getNickname();
        member_nickname.setText(nickName);
        //更新数据库的昵称
        if((""+infoBean.getDatas().getId()).equals(mDbManagement.query(CurrentUserDb.class).getUserid())){
            mDbManagement.update(User.class,"headImgUrl",
                    headImgUrl,"userid","=",
                    mDbManagement.query(CurrentUserDb.class).getUserid());
            mDbManagement.update(User.class,"nickName",
                    nickName,"userid","=",
                    mDbManagement.query(CurrentUserDb.class).getUserid());
        }
        //可信度
        String reliability = ""+infoBean.getDatas().getReliability();
        //被关注数
        String attention= infoBean.getDatas().getAttention();
        //命中率
        String hits = infoBean.getDatas().getHits();
        //获取手机号数量
        String  getphone = ""+infoBean.getDatas().getGetphone();
        // Fixed order: reliability, followers, hit rate, phone-number count. Each successful load
        // sets a new layout manager and adapter, replacing the guest placeholders or a previous
        // load.
        List<Object> contentList = new ArrayList<>();
        contentList.add(reliability);
        contentList.add(attention);
        contentList.add(hits);
        contentList.add(getphone);
        GridLayoutManager manager = new GridLayoutManager(getContext(),4);
        manager.setOrientation(GridLayoutManager.VERTICAL);// 设置为垂直滚动，默认就是垂直的，所以可以不用写
        final MemberCenterRecViewAdapter adapter = new MemberCenterRecViewAdapter(getActivity(),contentList);
        member_center_rv.setLayoutManager(manager);
        member_center_rv.setAdapter(adapter);
        adapter.setOnItemClikListener1(new MemberCenterRecViewAdapter.OnItemClikListener1() {
            @Override
            public void onCredibility() {//可信度
                $startActivity(CredibilityActivity.class);
            }

            @Override
            public void onAttention() {//被关注数
                $startActivity(MyFansActivity.class);
            }

            @Override
            public void onHits() {//命中率

            }

            @Override
            public void onGetPhone() {//获取手机号数量
                $startActivity(ObtainMyPhoneNumberActivity.class);
            }
        });

        adapter.setOnItemClikListener2(new MemberCenterRecViewAdapter.OnItemClikListener2() {
            @Override
            public void onMyMainPage() {
                $startActivity(PersonaEditMainPageActivity.class);
            }

            @Override
            public void onMyRecording() {
                $startActivity(MyBrowsingRecordActivity.class);
            }

            @Override
            public void onCertification() {
                $startActivity(CertificationCenterActivity.class);
            }

            @Override
            public void onMyDemand() {
                $startActivity(MyDemandActivity.class);
            }
        });
    }

    @Override
    public void setUserStatusSuccess(String msg) {
        ToastUtils.success("状态切换成功");
    }

    //分享wx*******************************************************************************************************
    private void shareLink(boolean isTimeLine,String webPageUrl,String userid) {
        //本地图片地址
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(),(R.mipmap.doukexin), null);
        String title,description;
        // An empty userid means an app share with fixed promotional text. Otherwise the title is
        // built from the current user's nickname in CurrentUserDb and the description from the
        // shared userid.
        if(isEmpty(userid)){
            title = "都可信-您要的资源可能在您身边,点击免费入驻,真正开启接单模式!";
            description = "靠谱需求都在 “都可信”发布;实时就近匹配资源;供应方免费入驻走到哪里就在哪里开启接单模式,生意自动找上门！";
        }else{
            title = Constant.createShreUserTitle(getInfoTable().getNickName());//昵称
            description = Constant.createShreUserSubtitle(userid);//用户UserID
        }
        // isTimeLine chooses timeline or single chat; the bundled icon bitmap decoded above is the
        // thumbnail.
        WXShare.getInstance().shareWebPage(isTimeLine, webPageUrl, title, description, bmp);
    }
    @Override
    public void showLoading() {
        // Uses the dialog built in initView's signed-in branch.
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }
}
