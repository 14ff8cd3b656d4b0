/*
 * Shows a centered popup that either displays a contact number with call and copy actions or, when
 * no number is known, offers ways to obtain it: share to WeChat, a free fetch, using a remaining
 * count, a single paid purchase, or buying a package. The constructor copies strings from a demand
 * bean and/or a user info bean. build() inflates the layout and picks which sections are visible
 * from those strings, and showPopupWindow() displays it and dims the activity window. Each click
 * runs its action and then dismisses the popup. The fetch requests post the stored token; on
 * status 200 they replace contact and name and call build() and showPopupWindow() again, so the
 * same instance reopens with the number shown. A payment registers this object with PayListener,
 * and its success callback checks the order and then fetches the number with the remaining count.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.bean.AlipayBean;
import com.velderen.bean.CheckIsPay;
import com.velderen.bean.DemandDetailsBean;
import com.velderen.bean.FreeGetMobile;
import com.velderen.bean.FrequencyGetMobile;
import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.bean.WeChatPayBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.config.Constant;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.net.OkHttpManager;
import com.velderen.pay.PayListener;
import com.velderen.pay.PayResultListener;
import com.velderen.pay.PayUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.URLUtils;
import com.velderen.view.activity.BuyFrequencyActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.wxapi.WXShare;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取号码存在的弹窗
 */
public class FrequencyPackagePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, PayResultListener {
    private TextView fp_call;
    private TextView fp_copy_number;
    private Activity act;
    private LinearLayout fp_free_get_layout;
    /**
     * Demand the popup was opened for; null when it was opened for a user. shareLink() gives it
     * priority over datas.
     */
    private DemandDetailsBean.DatasBean bean;
    /**
     * User info the popup was opened for; null when it was opened for a demand.
     */
    private InquireOtherInfoBean.DatasBean datas;
    private LinearLayout fp_share_layout,fp_shengyu_layout;
    private LinearLayout fp_getphone_layout;
    private LinearLayout fp_phonenumber_layout;
    private TextView fp_phonenumber,fp_share_count;
    private TextView fp_title;
    private LinearLayout fp_pay_layout;
    private PopupWindow mPopupWindow;
    private View view;
    /**
     * Stays empty unless a demand bean is given; pay() uses that emptiness to choose order type
     * "3" (demand) or "4" (user).
     */
    private String supdemid = "";
    private String userid = "";
    /**
     * A non-empty value makes build() show the number section instead of the ways to obtain it;
     * the fetch callbacks overwrite it before rebuilding.
     */
    private String contact = "";
    private String name = "";
    private LinearLayout fp_buy_fp_layout ;
    /**
     * WeChat payment parameters handed to PayUtils; it is reused across payments, and each WeChat
     * order overwrites the same six keys.
     */
    private Map<String, String> map = new HashMap<>();

    /**
     * Order reference saved by makeOrderInfo() and read back in onPaySuccess(); it stays empty if
     * the order request never returned status 200.
     */
    private String orderInfo = "";
    /**
     * Remaining share count as a string; build() compares these three counts with the literal "0",
     * so any other text, including "", counts as nonzero.
     */
    private String shareNum = "";
    private String todaynum = "";
    private String allnum = "";
    private TextView fp_shengyu_tv;

    /**
     * When both beans are given, the user values are assigned last and replace contact, name and
     * the counts, while supdemid still comes from the demand and userid from the user; e.g. a
     * demand with todaynum "3" plus a user with todaynum "0" leaves todaynum "0".
     */
    public FrequencyPackagePopupWindow(Activity act, DemandDetailsBean.DatasBean bean, InquireOtherInfoBean.DatasBean datas){
        this.act = act;
        if(bean != null){
            this.bean = bean;
            this.supdemid = bean.getSupdemid();
            this.contact = bean.getContact();
            this.shareNum = bean.getActivictynum();
            this.todaynum =  bean.getTodaynum();
            this.allnum = bean.getAllnum();
            this.name = bean.getName();
        }
        if(datas != null){
            this.datas = datas;
            this.userid = datas.getId()+"";
            this.contact = datas.getContact();
            this.name = datas.getName();
            this.todaynum =  datas.getTodaynum();
            this.allnum = datas.getAllnum();
            this.shareNum = datas.getActivictynum();
        }

    }

    /**
     * Inflates a fresh view and creates a new PopupWindow on every call, so callers that rebuild
     * first call dismiss() to drop the previous window; it returns this so calls can be chained,
     * as in build().showPopupWindow().
     */
    public FrequencyPackagePopupWindow build(){
        view  = LayoutInflater.from(act).inflate(R.layout.popupwindow_fp,null);
        fp_title = (TextView) view.findViewById(R.id.fp_title);
         //获取号码
        fp_getphone_layout=(LinearLayout) view.findViewById(R.id.fp_getphone_layout);
        fp_phonenumber_layout = (LinearLayout) view.findViewById(R.id.fp_phonenumber_layout);
        fp_phonenumber = (TextView) view.findViewById(R.id.fp_phonenumber);
        //分享获得
        fp_share_layout = (LinearLayout) view.findViewById(R.id.fp_share_layout);
        fp_share_count = (TextView) view.findViewById(R.id.fp_share_count);
        //剩余次数
        fp_shengyu_layout = (LinearLayout) view.findViewById(R.id.fp_shengyu_layout);
        fp_call = (TextView)view.findViewById(R.id.fp_call);
        fp_free_get_layout = (LinearLayout)view.findViewById(R.id.fp_free_get_layout);
        fp_pay_layout = (LinearLayout) view.findViewById(R.id.fp_pay_layout);
        fp_copy_number = (TextView) view.findViewById(R.id.fp_copy_number);
        //购买套餐
        fp_buy_fp_layout = (LinearLayout) view.findViewById(R.id.fp_buy_fp_layout);
        fp_buy_fp_layout = (LinearLayout) view.findViewById(R.id.fp_buy_fp_layout);
        fp_shengyu_tv = (TextView) view.findViewById(R.id.fp_shengyu_tv);
        mPopupWindow = new PopupWindow(act);
//        设置宽 高
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //加载布局
        mPopupWindow.setContentView(view);
//        设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
//        动画
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
//        按键是否能点击
        mPopupWindow.setFocusable(true);
//        消失监听事件
        mPopupWindow.setOnDismissListener(this);
//        点击外部不消失
        mPopupWindow.setOutsideTouchable(false);
        fp_call.setOnClickListener(this);
        fp_copy_number.setOnClickListener(this);
        fp_share_layout.setOnClickListener(this);
        fp_free_get_layout.setOnClickListener(this);
        fp_pay_layout.setOnClickListener(this);
        fp_shengyu_layout.setOnClickListener(this);
        fp_buy_fp_layout.setOnClickListener(this);


        // With a known number only the call, copy and number views become visible; otherwise the
        // obtain section is filled from the three counts.
        if(!isEmpty(contact)){//判断号码是否存在
            fp_call.setVisibility(View.VISIBLE);
            fp_copy_number.setVisibility(View.VISIBLE);
            fp_phonenumber_layout.setVisibility(View.VISIBLE);
            fp_title.setText(name);
            fp_phonenumber.setText(contact);
        }else {
            fp_getphone_layout.setVisibility(View.VISIBLE);
            // E.g. shareNum "2" shows the share row with "2"; "0" hides it.
            if(!shareNum.equals("0")){//判断分享次数
                fp_share_count.setText(""+shareNum);
                fp_share_layout.setVisibility(View.VISIBLE);
            }else {
                fp_share_layout.setVisibility(View.GONE);
            }
            // A free count of "0" offers the single purchase; any other value offers the free
            // fetch instead, so only one of the two rows is made visible here.
            if(todaynum.equals("0")){//判断免费获次数
                fp_pay_layout.setVisibility(View.VISIBLE);
            }else {
                fp_free_get_layout.setVisibility(View.VISIBLE);
            }
            // A nonzero package balance shows the "use remaining count" row with that number; a
            // zero balance shows the "buy package" row instead.
            if(!allnum.equals("0")){
                fp_shengyu_layout.setVisibility(View.VISIBLE);
                fp_shengyu_tv.setText(allnum);
            }else {
                fp_buy_fp_layout.setVisibility(View.VISIBLE);
            }
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the popup after its action starts; the network callbacks run later
        // and open a new window through build().
        switch (v.getId()){
            case R.id.fp_call://打电话
                callNumber();
                break;
            case R.id.fp_copy_number://复制号码
                copyNumber();
                break;
            case R.id.fp_share_layout://分享
                share();
                break;
            case R.id.fp_free_get_layout://免费
                freeObtain();
                break;
            case R.id.fp_pay_layout://单次购买
                pay();
                break;
            case R.id.fp_shengyu_layout://剩余次数获取
                fpObtain();
                break;
            case R.id.fp_buy_fp_layout://购买套餐
                buyFp();
                break;
        }
        dismiss();
    }
    /**
     * 分享
     */
    private void share() {
        // Platform "1" means WeChat friends and "2" means Moments; getShareMobile() checks the
        // same codes when choosing where to share. A missing bean sends "" for that id.
        new SharedDetaisPopupWindow(act) {
            @Override
            public void shareToFriends() {
                getShareMobile(
                        bean == null ? "" : bean.getSupdemid(),
                        datas == null ? "" : datas.getId()+"",
                        "1");

            }

            @Override
            public void shareToFriendsRing() {
                getShareMobile(
                        bean == null ? "" : bean.getSupdemid(),
                        datas == null ? "" : datas.getId()+"",
                        "2");
            }
        }.build().showPopupWindow();
    }



//    1.免费
    private void freeObtain(){
        //免费获取联系方式
        getFreeMobile(supdemid,userid);
    }

//    2.打电话
    private void callNumber(){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + contact);
        intent.setData(data);
        act.startActivity(intent);
    }
//    3.单次购买
    private void pay() {
        new PayPopupWindow(act,"3"){
            @Override
            public void alipayPay() {
                // Payment type "1" is Alipay here and "2" is WeChat in weChatPay(); buySingle()
                // routes each code to the matching response class.
                buySingle("1",supdemid,userid,!supdemid.equals("")?"3":"4");
            }

            @Override
            public void weChatPay() {
                buySingle("2",supdemid,userid,!supdemid.equals("")?"3":"4");
            }
        }.build("单次购买").showPopupWindow();
    }

    //4.购买套餐
    private void buyFp() {
        // type is 1 for a demand and 2 for a user; with neither bean the bundle carries no type.
        Bundle bundle = new Bundle();
        if (bean != null) {
            bundle.putInt("type",1);
        }else if (datas != null){
            bundle.putInt("type",2);
        }
        Intent intent = new Intent(act, BuyFrequencyActivity.class);
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    //5.复制
    private void copyNumber() {
        //复制
        ClipboardManager cbm = (ClipboardManager)act.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the number as it stands; when contact is null or empty the copy row stays hidden,
        // so this runs only after a number is known.
        cbm.setText(contact);
        ToastUtils.success("号码已复制到剪切板");
    }

    //6.剩余次数获取
    private void fpObtain() {
        //获取次数联系方式
        getCishuMobile(supdemid,userid);
    }
    
    
    
    /**
     * 单次购买
     * @param paymenttype
     * @param supdemid
     * @param userid
     * @param type
     */
    private void buySingle(String paymenttype, String supdemid, String userid, String type) {
        // The current user record must exist; its token signs every request in this class.
        CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
        final String token = currentUserDb.getToken();
        // Registers this popup for the payment's result, which arrives in onPaySuccess, onPayError
        // or onPayCancel; each of them unregisters it again.
        PayListener.getInstance().addListener(this);
        // Only the codes "1" and "2" lead to an order request; the class passed in decides how the
        // response body is parsed.
        if (paymenttype.equals("1")) {
            makeOrderInfo(token,paymenttype,type,supdemid,userid,AlipayBean.class);
        }else if (paymenttype.equals("2")) {
            makeOrderInfo(token,paymenttype,type,supdemid,userid,WeChatPayBean.class);
        }
    }

    /**
     * The trailing arguments are key/value pairs sent as form fields. An Integer result is an
     * error code, and nothing happens for it or for any status other than 200.
     */
    private void makeOrderInfo(String token,final String paymenttype, String type, String supdemid, String userid, Class clazz) {
        OkHttpManager.getInstance().httpPostAsy("https://api.app.example/api/Frequency_Bao/buyFrequencyBao", clazz, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (!(obj instanceof Integer)) {
                    if(paymenttype.equals("1")){
                        AlipayBean alipayBean = (AlipayBean) obj;
                        if(alipayBean.getStatus()==200) {
                            // For Alipay the whole returned string is both the saved order
                            // reference and the payload given to PayUtils with mode 2.
                            orderInfo = alipayBean.getDatas().getRes();
                            PayUtils.getInstance(act).pay(2,orderInfo);
                        }
                    }else if(paymenttype.equals("2")){
                        WeChatPayBean weChatPayBean = (WeChatPayBean) obj;
                        if(weChatPayBean.getStatus()==200) {
                            // For WeChat the out trade number is saved for checkIsPay(), and the
                            // six prepay fields are passed to PayUtils with mode 1.
                            orderInfo = weChatPayBean.getDatas().getOutTradeNo();
                            map.put("partnerId", weChatPayBean.getDatas().getRes().getPartnerid());
                            map.put("prepayId", weChatPayBean.getDatas().getRes().getPrepayid());
                            map.put("packageValue", weChatPayBean.getDatas().getRes().getPackageX());
                            map.put("nonceStr", weChatPayBean.getDatas().getRes().getNoncestr());
                            map.put("timeStamp", weChatPayBean.getDatas().getRes().getTimestamp() + "");
                            map.put("sign", weChatPayBean.getDatas().getRes().getSign());
                            PayUtils.getInstance(act).pay(1,map);
                        }
                    }
                }
            }
        },"paymenttype",paymenttype,"supdemid",supdemid,"token",token,"type",type,"userid",userid);
    }

    /**
     * Sends the saved order reference as ordersn. Only the Integer error codes listed produce a
     * toast; a parsed response is ignored, and unlisted codes show nothing.
     */
    private void checkIsPay(String orderInfo) {
        CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
        final String token = currentUserDb.getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.app.example/api/User_Get/isPay", CheckIsPay.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof Integer) {
                    switch ((Integer) obj) {
                        case 10002:
                            ToastUtils.error("订单产生失败");
                            break;
                        case 10003:
                            ToastUtils.error("支付类型不对");
                            break;
                        case 10004:
                            ToastUtils.error("缴纳保证金需大于200元并且是100的倍数");
                            break;
                    }
                }
            }
        },"token",token,"ordersn",orderInfo);
    }

    /**
     * Integer results are error codes turned into warnings, and codes not listed stay silent. On
     * status 200 the link is shared only if URLUtils accepts the returned URL, and only then are
     * contact and name updated and the popup reopened.
     */
    private void getShareMobile(String supdemid,String userid,String platform) {
        CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
        String token = currentUserDb.getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.app.example/api/Frequency_Bao/getShareMobile", FrequencyGetMobile.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                if(o instanceof Integer){
                    switch ((Integer) o){
                        case 500:
                            ToastUtils.warning("服务器错误");
                            break;
                        case 10001:
                            ToastUtils.warning("用户id不存在");
                            break;
                        case 10002:
                            ToastUtils.warning("此条需求不存在");
                            break;
                        case 10003:
                            ToastUtils.warning("今日分享次数以使用完");
                            break;
                        case 10006:
                            ToastUtils.warning("此需求已过期,无法获取");
                            break;
                        case 10007:
                            ToastUtils.warning("此需求已违规,无法获取");
                            break;
                        case 10008:
                            ToastUtils.warning("此需求已完成或已结束,无法获取");
                            break;
                        case 10009:
                            ToastUtils.warning("未实名认证,无法获取");
                            break;
                    }
                }else {
                    FrequencyGetMobile mobile = (FrequencyGetMobile) o;
                    if (mobile.getStatus() == 200){
                        ToastUtils.success("分享获取");

                        if(com.velderen.utils.URLUtils.isUrlLegal(mobile.getDatas().getUrl())) {
                            if(platform.equals("1")){
                                // shareLink(false) targets a WeChat chat and shareLink(true)
                                // targets Moments, matching platform "1" and "2" from share().
                                shareLink(false, mobile.getDatas().getUrl());//微信好友
                            }else{
                                shareLink(true, mobile.getDatas().getUrl());//微信朋友圈
                            }
                            contact = mobile.getDatas().getContact();
                            name = mobile.getDatas().getName();
                            // The window was already dismissed in onClick(), so this call normally
                            // does nothing; build() then creates a new window showing the fetched
                            // number.
                            dismiss();
                            build().showPopupWindow();
                        }
                    }
                }
            }
        },"token",token,"supdemid",supdemid,"platform",platform,"userid",userid);
    }

    /**
     * 免费获取手机号
     * @param demid
     */
    private void getFreeMobile(String demid,String userid) {
        // Same error code mapping as the share request, with code 10003 meaning the free count for
        // today is used up.
        CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
        String token = currentUserDb.getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.app.example/api/Frequency_Bao/getFreeMobile", FreeGetMobile.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                if(o instanceof Integer){
                    switch ((Integer) o){
                        case 500:
                            ToastUtils.warning("服务器错误");
                            break;
                        case 10001:
                            ToastUtils.warning("用户id不存在");
                            break;
                        case 10002:
                            ToastUtils.warning("此条需求不存在");
                            break;
                        case 10003:
                            ToastUtils.warning("今日免费次数以使用完");
                            break;
                        case 10006:
                            ToastUtils.warning("此需求已过期,无法获取");
                            break;
                        case 10007:
                            ToastUtils.warning("此需求已违规,无法获取");
                            break;
                        case 10008:
                            ToastUtils.warning("此需求已完成或已结束,无法获取");
                            break;
                        case 10009:
                            ToastUtils.warning("未实名认证,无法获取");
                            break;
                    }
                }else {
                    FreeGetMobile mobile = (FreeGetMobile) o;
                    if (mobile.getStatus() == 200){
                        // Setting contact makes the rebuilt popup take the number branch of
                        // build().
                        contact = mobile.getDatas().getContact();
                        name = mobile.getDatas().getName();
                        dismiss();
                        build().showPopupWindow();
                    }
                }
            }
        },"token",token,"supdemid",demid,"userid",userid);
    }

    /**
     * 用剩余次数获取手机号
     * @param demid
     */
    private void getCishuMobile(String demid,String userid) {
        // Used both by the remaining count row and, after a payment succeeds, by onPaySuccess().
        CurrentUserDb currentUserDb = DbManagement.getInstance().query(CurrentUserDb.class);
        String token = currentUserDb.getToken();
        OkHttpManager.getInstance().httpPostAsy("https://api.app.example/api/Frequency_Bao/getCishuMobile", FrequencyGetMobile.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Error codes from this request show a general warning. A failed fetch leaves the
                // popup closed.
                if (o instanceof Integer) {
                    ToastUtils.warning("获取号码失败");
                } else {
                    FrequencyGetMobile mobile = (FrequencyGetMobile) o;
                    // Success uses the same path as the free fetch: contact and name are updated,
                    // then a new window is built and shown.
                    if (mobile.getStatus() == 200){
                        contact = mobile.getDatas().getContact();
                        name = mobile.getDatas().getName();
                        dismiss();
                        build().showPopupWindow();
                    }
                }
            }
        },"token",token,"supdemid",demid,"userid",userid);
    }

    protected boolean isEmpty(String str){
        // && binds tighter than ||, and for a non-null string both tests on the right agree, so
        // the result is true exactly for null or ""; e.g. " " gives false.
        return str == null || str.equals("") && TextUtils.isEmpty(str);
    }
    /**
     * Sets mPopupWindow to null once the window is dismissed, so build() must run again before
     * showPopupWindow() can be called.
     */
    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow=null;
        }
    }


    @Override
    public void onDismiss() {
        // Runs for every dismissal, whether from a click, the back key or dismiss(), and restores
        // full window opacity.
        backGroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window; 0.5f is used while shown and 1f after
     * dismissal.
     */
    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    public void showPopupWindow() {
        if (view!=null) {
            // The view is used only as the anchor token for placing the window; Gravity.CENTER
            // with zero offsets centers it on screen.
            mPopupWindow.showAtLocation(view, Gravity.CENTER,0,0);
            backGroundAlpha(0.5f);
        }
    }

    public boolean isShowing() {
        return mPopupWindow!=null&&mPopupWindow.isShowing();
    }

    @Override
    public void onPaySuccess() {
        // Each pay callback removes this listener, so one payment produces exactly one callback
        // here.
        PayListener.getInstance().removeListener(this);
        // Without a saved order reference nothing follows. Otherwise the order is checked and the
        // number is fetched with the remaining count for the same supdemid and userid.
        if (!isEmpty(orderInfo)) {
            checkIsPay(orderInfo);
            ToastUtils.success("支付成功");
            fpObtain();
        }
    }

    @Override
    public void onPayError() {
        PayListener.getInstance().removeListener(this);
        ToastUtils.error("支付失败");
    }

    @Override
    public void onPayCancel() {
        PayListener.getInstance().removeListener(this);
        ToastUtils.warning("已取消支付");
    }

    /**
     * A demand share uses a fixed title and a subtitle built from its title, address and
     * requirement; a user share builds the title from the nickname and the subtitle from userid.
     * The app icon is attached as the thumbnail.
     */
    private void shareLink(boolean isTimeLine,String webPageUrl){
        Bitmap bitmap = BitmapFactory.decodeResource(act.getResources(), R.mipmap.doukexin, null);
        if (bean!=null) {
            String title = bean.getTitle();
            String address = bean.getAddress();
            String content = bean.getRequirement();
            WXShare.getInstance().shareWebPage(
                    isTimeLine,
                    webPageUrl,
                    "来自云桥平台需求:",
                    Constant.createShreDemandSubtitle(title, address, content),
                    bitmap);

        }else if (datas!=null) {
            WXShare.getInstance().shareWebPage(
                    isTimeLine,
                    webPageUrl,
                    Constant.createShreUserTitle(datas.getNickname()),
                    Constant.createShreUserSubtitle(userid),
                    bitmap);
        }

    }

}
