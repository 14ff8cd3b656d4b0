/*
 * Receives WeChat SDK callbacks and acts on them. An authorization result starts a chain of
 * callback-driven HTTP requests: the auth code is exchanged for an access token, the WeChat
 * profile is fetched, and the profile is then either bound as a payment account or used to log in
 * or register. Share results are only reported to ShareListener. The persisted isBindingWeChat
 * flag on CurrentUserDb is the shared state that chooses between binding and login, and several
 * failure paths clear it. Login results are written to both the User table and CurrentUserDb
 * before the next screen opens.
 */
package com.velderen.view.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velderen.app.BaseApplication;
import com.velderen.base.BaseActivity;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.WXAccessTokenAndUnionid;
import com.velderen.bean.WeChatInfo;
import com.velderen.bean.WeChatLogin;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.config.Api;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.net.OkHttpManager;
import com.velderen.share.ShareListener;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.BindPhoneNumberActivity;
import com.velderen.view.activity.MarginWithdrawActivity;
import com.velderen.view.activity.MenuActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.List;

/**
 * Implements IWXAPIEventHandler so that every handleIntent call below can pass this activity as
 * the target for onReq and onResp.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    /**
     * Assigned in onCreate from the application singleton; onActivityResult and onNewIntent also
     * call handleIntent on it, so it must be set first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before handleIntent, because every intent hand-off below goes through this
        // instance.
        api = BaseApplication.getInstance().api;
        // Hands the launching intent to the SDK, which calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returned result data is passed to the SDK in the same way as the launching intent.
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this delivery, not the one that
        // created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
        // The activity closes after each new intent; the onResp branches also call finish
        // themselves.
        finish();
    }

    //微信发送请求到第三方应用时，
    //会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    //第三方应用发送到微信的请求处理后的响应结果，
    //会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Read once, before the switch, so the failure branches know whether binding mode must be
        // reset.
        boolean isBindingWeChat = DbManagement.getInstance().query(CurrentUserDb.class).isBindingWeChat();
        // Type 1 responses are treated as authorization results, and the success branch casts them
        // to SendAuth.Resp; type 2 responses go to the share listener.
        if (baseResp.getType() == 1) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    if (isBindingWeChat) {
                        // Clearing the flag means the next successful authorization goes to
                        // loginOrRegister instead of wxPayBing.
                        DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", false);
                    }
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    if (isBindingWeChat) {
                        DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", false);
                    }
                    ToastUtils.info("用户取消操作");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    SendAuth.Resp mResp = (SendAuth.Resp) baseResp;
                    String code = mResp.code;
                    // The code starts the token-exchange chain. Its results arrive through
                    // callbacks, and finish is called right after the first request is issued.
                    parseAccessTokenJSON(code);
                    finish();
                    break;
                default:
                    // Any other error code is handled like a denial: binding mode is reset and no
                    // toast is shown.
                    if (isBindingWeChat) {
                        DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", false);
                    }
                    finish();
                    break;
            }
        } else if (baseResp.getType() == 2) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    ShareListener.getInstance().addError();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    ShareListener.getInstance().addCancel();
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    ShareListener.getInstance().addSuccess();
                    finish();
                    break;
                default:
                    // Unknown share error codes are counted as errors, the same as a denial.
                    ShareListener.getInstance().addError();
                    finish();
                    break;
            }
        }
    }

    /**
     * Sends the auth code to the URL built by Api.getAccessUrl and expects a
     * WXAccessTokenAndUnionid back. On success the token bean goes straight to parseUnionIdJson.
     */
    private void parseAccessTokenJSON(String code) {
        String url = Api.getAccessUrl(code);
        OkHttpManager.getInstance().httpPostAsy(url, WXAccessTokenAndUnionid.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // Across this file the callback delivers an Integer instead of a bean when a
                // request fails. Here the chain then stops with no toast and no change to the
                // stored flags.
                if (result instanceof Integer) {
                    return;
                }
                WXAccessTokenAndUnionid tokenBean = (WXAccessTokenAndUnionid) result;
                parseUnionIdJson(tokenBean);
            }
        });
    }

    /**
     * Uses the access token and openid from the token response to build the user-info URL, and
     * expects a WeChatInfo profile back.
     */
    private void parseUnionIdJson(WXAccessTokenAndUnionid tokenBean) {
        String url = Api.getUserInfoUrl(tokenBean.getAccessToken(), tokenBean.getOpenId());
        OkHttpManager.getInstance().httpPostAsy(url, WeChatInfo.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The flag is read again from the database when the profile arrives, not reused
                // from onResp, so it reflects the stored value at that moment.
                boolean isBindingWeChat = DbManagement.getInstance().query(CurrentUserDb.class).isBindingWeChat();
                if (result instanceof Integer) {
                    return;
                }
                WeChatInfo info = (WeChatInfo) result;
                // A true flag sends the profile to the payment-binding request; false sends it to
                // login or registration.
                if (isBindingWeChat) {
                    //绑定微信支付账号
                    wxPayBing(info);
                } else {
                    //处理币账号的登录/注册逻辑
                    loginOrRegister(info);
                }

            }
        });
    }

    private void loginBinding(WeChatInfo info) {
        String openid = info.getOpenid();
        String unionid = info.getUnionid();
        String nickname = info.getNickname();
        String headimgurl = info.getHeadimgurl();
        String latitude = mDbManagement.query(CurrentUserDb.class).getLatitude();
        String longitude = mDbManagement.query(CurrentUserDb.class).getLongitude();
        String gender = info.getSex() == 1 ? "男" : "女";
        String province = info.getProvince();
        String city = info.getCity();
        String token = mDbManagement.query(CurrentUserDb.class).getToken();

       final String url = "https://api.server.example/api/User_Set/wxLoginBing";
        OkHttpManager.getInstance().httpPostAsy(url, BaseJavaBean.class, new OkHttpCallBack() {

            @Override
            public void onSuccess(Object object) {

                if (object instanceof Integer){
                    DbManagement.getInstance().update(CurrentUserDb.class, "isWeChatLogin", true);
                    switch ((Integer)object){
                        case 500:
                            ToastUtils.error("服务器错误,请稍后重试");
                            break;
                        case 10001:
                            ToastUtils.error("获取微信信息失败,请稍后重试");
                            break;
                        case 10002:
                            ToastUtils.error("此微信已被绑定，请更换账户");
                            break;
                    }
                }else {
                    BaseJavaBean bean = (BaseJavaBean) object;
                    if (bean.isSuccess()){
                        DbManagement.getInstance().update(CurrentUserDb.class, "isWeChatLogin", false);
                        Intent intent = new Intent();
                        intent.setAction("com.broadcast.WeChatLoginBind");
                        sendBroadcast(intent);
                    }
                }
            }
        },"token", token, "openid", openid, "unionid", unionid, "nickname", nickname, "headimgurl", headimgurl, "latitude", latitude, "longitude", longitude, "sex", gender, "province", province,"city",city);
    }

    /**
     * Posts the WeChat profile together with the current user's stored token. The trailing
     * arguments to httpPostAsy are alternating parameter names and values.
     */
    private void wxPayBing(WeChatInfo info) {
        String openid = info.getOpenid();
        String unionid = info.getUnionid();
        String nickname = info.getNickname();
        String headimgurl = info.getHeadimgurl();
        // Sex code 1 maps to "男"; 2, 0 or any other value maps to "女".
        String gender = info.getSex() == 1 ? "男" : "女";
        String province = info.getProvince();
        String city = info.getCity();
        String token = mDbManagement.query(CurrentUserDb.class).getToken();

        final String url = "https://api.server.example/api/User_Set/wxPayBing";
        OkHttpManager.getInstance().httpPostAsy(url, BaseJavaBean.class, new OkHttpCallBack() {


            @Override
            public void onSuccess(Object object) {
                if (object instanceof Integer) {
                    // On failure the flag is set back to true, so the next authorization is still
                    // routed to binding.
                    DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", true);
                } else {
                    BaseJavaBean baseJavaBean = (BaseJavaBean) object;
                    // A response with isSuccess false falls through: no toast and no flag change.
                    if (baseJavaBean.isSuccess()) {
                        // On success binding mode is cleared, so later authorizations log in. A
                        // com.broadcast.WeChatLoginBind broadcast is sent, then
                        // MarginWithdrawActivity opens.
                        DbManagement.getInstance().update(CurrentUserDb.class, "isBindingWeChat", false);
                        ToastUtils.success("微信支付绑定成功");
                        sendBroadcast(new Intent("com.broadcast.WeChatLoginBind"));
                        $startActivity(MarginWithdrawActivity.class);
                    }
                }
            }
        }, "openid", openid, "unionid", unionid, "nickname", nickname, "headimgurl", headimgurl, "sex", gender, "province", province, "city", city, "token", token);
    }

    /**
     * Reads the stored device token, defaulting to "" if none was saved. It posts it with the
     * profile, t_token and the stored location from querUserTable, and "from" set to "app".
     */
    private void loginOrRegister(final WeChatInfo info) {
        String deviceToken = (String) SharedPreferencesUtil.getInctance("deviceToken").get("deviceToken", "");
        OkHttpManager.getInstance().httpPostAsy("https://api.server.example/api/common/registerWechat", WeChatLogin.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // Every failure code produces the same server-error toast.
                if (response instanceof Integer){
                    ToastUtils.error("服务器错误,请稍后重试");
                }else {
                    WeChatLogin weChatLogin = (WeChatLogin) response;
                    // Statuses other than 200 and 201 do nothing.
                    switch (weChatLogin.getStatus()) {
                        case 200:
                            //老用户
                            ToastUtils.success("登录成功");
                            // The "login" or "reg" type matters only when save finds neither a
                            // matching row nor a blank row to reuse.
                            save(weChatLogin, "login", info);
                            $startActivity(MenuActivity.class, "id", 2);
                            break;
                        case 201:
                            //新用户
                            ToastUtils.success("注册成功");
                            save(weChatLogin, "reg", info);
                            // The new account's wechatId is stored in preferences under "wechatId"
                            // and passed to BindPhoneNumberActivity as an extra of the same name.
                            String wechatId = weChatLogin.getDatas().getWechatid();
                            SharedPreferencesUtil.getInctance("wechatId").put("wechatId", wechatId);
                            $startActivity(BindPhoneNumberActivity.class, "wechatId", wechatId);
                            break;
                    }
                }
            }
        },
                "t_token", querUserTable().getT_token(),
                "openid", info.getOpenid(),
                "unionid", info.getUnionid(),
                "nickname", info.getNickname(),
                "headimgurl", info.getHeadimgurl(),
                "longitude", querUserTable().getLongitude(),
                "latitude", querUserTable().getLatitude(),
                "sex", info.getSex() == 1 ? "男" : "女",
                "province", info.getProvince(),
                "city", info.getCity(),
                "from", "app",
                "device_token_android", deviceToken
        );
    }

    /**
     * Picks a User row in three stages: first a row whose userid equals the returned one, then a
     * row whose token and userid are both null, otherwise a new row. For example, with rows {id 1,
     * userid "7"} and {id 2, token null, userid null} and returned userid "9", row 2 is reused.
     * CurrentUserDb is updated on every path.
     */
    private void save(WeChatLogin weChatLogin, String type, WeChatInfo info) {
        DbManagement mDbManagement = DbManagement.getInstance();
        // An empty table skips both loops, so a new record is added.
        List<User> list = mDbManagement.queryAll(User.class);
        for (User user : list) {
            //首先判断数据表中是否有此用户的userID
            if (weChatLogin.getDatas().getUserid().equals(user.getUserid())) {
                //如果有 直接更新
                updateUserTable(mDbManagement, weChatLogin, info, user);
                updateInfoTable(mDbManagement, weChatLogin, info);
                return;
            }
        }
        // Runs only when no row matched the returned userid. The first row with neither token nor
        // userid is taken over.
        for (User user : list) {
            if (user.getToken() == null && user.getUserid() == null) {
                //直接更新
                updateUserTable(mDbManagement, weChatLogin, info, user);
                updateInfoTable(mDbManagement, weChatLogin, info);
                return;
            }
        }
        // Any type other than "login" is stored as "reg".
        if (type.equals("login")){
            addDbRecode("login", mDbManagement, weChatLogin, info);
        }else{
            addDbRecode("reg", mDbManagement, weChatLogin, info);
        }
        updateInfoTable(mDbManagement, weChatLogin, info);

    }

    //更新users详情表
    private void updateInfoTable(DbManagement mDbManagement, WeChatLogin weChatLogin, WeChatInfo info) {
        mDbManagement.update(CurrentUserDb.class, "t_token", mDbManagement.query(CurrentUserDb.class).getT_token());
        // The CurrentUserDb updates carry no row filter, unlike the User updates, which are
        // limited to one id.
        mDbManagement.update(CurrentUserDb.class, "token", weChatLogin.getDatas().getToken());
        mDbManagement.update(CurrentUserDb.class, "userid", weChatLogin.getDatas().getUserid());
        mDbManagement.update(CurrentUserDb.class, "openid", info.getOpenid());
        mDbManagement.update(CurrentUserDb.class, "nickName", info.getNickname());
        mDbManagement.update(CurrentUserDb.class, "headImgUrl", info.getHeadimgurl());
        String gender = info.getSex() == 1 ? "男" : "女";
        mDbManagement.update(CurrentUserDb.class, "gender", gender);
        mDbManagement.update(CurrentUserDb.class, "province", info.getProvince());
        mDbManagement.update(CurrentUserDb.class, "city", info.getCity());
    }

    //更新users表
    private void updateUserTable(DbManagement mDbManagement, WeChatLogin weChatLogin, WeChatInfo info, User user) {
        // Each field is a separate update on the row's id. isLogin is set to true on the reused or
        // matched row.
        save(mDbManagement, "token", weChatLogin.getDatas().getToken(), user.getId());
        save(mDbManagement, "userid", weChatLogin.getDatas().getUserid(), user.getId());
        save(mDbManagement, "isLogin", true, user.getId());
        save(mDbManagement, "openid", info.getOpenid(), user.getId());
        save(mDbManagement, "unionid", info.getUnionid(), user.getId());
        save(mDbManagement, "nickName", info.getNickname(), user.getId());
        save(mDbManagement, "headImgUrl", info.getHeadimgurl(), user.getId());
        save(mDbManagement, "gender", info.getSex() == 1 ? "男" : "女", user.getId());
        save(mDbManagement, "province", info.getProvince(), user.getId());
        save(mDbManagement, "city", info.getCity(), user.getId());
    }

    /**
     * Updates the single column key on the User row whose id equals id.
     */
    private void save(DbManagement mDbManagement, String key, Object value,int id) {
        mDbManagement.update(User.class, key, value, "id", "=", id);
    }

    /**
     * A "login" row gets the token and userid. A "reg" row gets only the wechatid, leaving token
     * and userid null, so a later save can match and reuse it as a blank row.
     */
    private void addDbRecode(String type, DbManagement mDbManagement, WeChatLogin weChatLogin, WeChatInfo info) {
        User user = null;
        if (type.equals("login")) {
            user = new User();
            user.setToken(weChatLogin.getDatas().getToken());
            user.setUserid(weChatLogin.getDatas().getUserid());
            user.setOpenid(info.getOpenid());
            user.setUnionid(info.getUnionid());
            user.setNickName(info.getNickname());
            user.setHeadImgUrl(info.getHeadimgurl());
            user.setGender(info.getSex() == 1 ? "男" : "女");
            user.setProvince(info.getProvince());
            user.setCity(info.getCity());
            user.setLogin(true);
        } else if (type.equals("reg")) {
            user = new User();
            user.setWechatid(weChatLogin.getDatas().getWechatid());
            user.setOpenid(info.getOpenid());
            user.setUnionid(info.getUnionid());
            user.setNickName(info.getNickname());
            user.setHeadImgUrl(info.getHeadimgurl());
            user.setGender(info.getSex() == 1 ? "男" : "女");
            user.setProvince(info.getProvince());
            user.setCity(info.getCity());
            user.setLogin(true);
        }
        // A type other than "login" or "reg" leaves user null, and nothing is saved.
        if (user != null){
            mDbManagement.save(user);
        }
    }
}
