/*
 * Declares the columns that the account table and the current-user table have in common, as
 * private fields that xUtils maps through their @Column names, plus bean accessors and one
 * toString helper. Subclasses add only their own columns and the table name. Through the subclass,
 * the ORM fills these fields when a row is read and reads them back when a row is saved. describe
 * renders every shared column in one fixed order, with the subclass's extra columns spliced in at
 * two points, so each subclass's toString stays a single call.
 */
package com.velderen.db;

import org.xutils.db.annotation.Column;

/**
 * 两张表共有的列: {@link User} (账号表) 与 {@link CurrentUserDb} (当前用户表) 都继承它, 各自只写自己多出的列.
 * xUtils 3 也读父类里的 @Column 字段; 这里没有 @Table, 每张表的表名写在子类上.
 */
public abstract class UserColumns {

    /** 主键, 自增 */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /** 用户ID */
    @Column(name = "userid")
    private String userid;
    /** 登录后的 token */
    @Column(name = "token")
    private String token;
    /** 未登录时使用的临时 token */
    @Column(name = "t_token")
    private String t_token;
    /** 绑定的手机号 */
    @Column(name = "bindingNumber")
    private String bindingNumber;
    /** 登录密码 */
    @Column(name = "password")
    private String password;
    /** 能否直接登录(密码或微信登录过) */
    @Column(name = "isLogin")
    private boolean isLogin;
    /** 是否需要重新定位 */
    @Column(name = "isNeedLocation")
    private boolean isNeedLocation;
    /** 是否第一次安装 */
    @Column(name = "isFirstInstallation")
    private boolean isFirstInstallation;
    /** 是否显示新手引导 */
    @Column(name = "isShowGuide")
    private boolean isShowGuide;
    /** 是否已阅读用户协议 */
    @Column(name = "isReadProtocol")
    private boolean isReadProtocol;
    /** 推送的设备 token */
    @Column(name = "deviceToken")
    private String deviceToken;
    /** 微信 openid */
    @Column(name = "openid")
    private String openid;
    /** 微信 unionid */
    @Column(name = "unionid")
    private String unionid;
    /** 昵称 */
    @Column(name = "nickName")
    private String nickName;
    /** 头像地址 */
    @Column(name = "headImgUrl")
    private String headImgUrl;
    /** 性别 */
    @Column(name = "gender")
    private String gender;
    /** 省份 */
    @Column(name = "province")
    private String province;
    /** 城市 */
    @Column(name = "city")
    private String city;
    /** 纬度 */
    @Column(name = "latitude")
    private String latitude;
    /** 经度 */
    @Column(name = "longitude")
    private String longitude;
    /** 地址 */
    @Column(name = "address")
    private String address;
    /** 用户身份/业务类型 */
    @Column(name = "type")
    private String type;
    /** 企业认证 */
    @Column(name = "enterpriseAuthentication")
    private String enterpriseAuthentication;
    /** 店铺认证 */
    @Column(name = "storeAuthentication")
    private String storeAuthentication;
    /** 保证金认证 */
    @Column(name = "bondAuthentication")
    private String bondAuthentication;
    /** 实名认证 */
    @Column(name = "idAuthentication")
    private String idAuthentication;
    /** 是否 VIP */
    @Column(name = "isVip")
    private boolean isVip;
    /** 可信度 */
    @Column(name = "reliability")
    private String reliability;
    /** 被关注数 */
    @Column(name = "attention")
    private String attention;
    /** 浏览数 */
    @Column(name = "hits")
    private String hits;
    /** 获取号码次数 */
    @Column(name = "obtainMobileCount")
    private String obtainMobileCount;
    /** 积分 */
    @Column(name = "score")
    private String score;
    /** 标签, 逗号分隔 */
    @Column(name = "labels")
    private String labels;
    /** 个人介绍(JSON) */
    @Column(name = "introduce")
    private String introduce;
    /** 服务范围 */
    @Column(name = "servesCope")
    private String servesCope;
    /** 服务时间 */
    @Column(name = "servesTime")
    private String servesTime;
    /** 服务备注 */
    @Column(name = "servesRemarks")
    private String servesRemarks;
    /** 个性签名 */
    @Column(name = "signature")
    private String signature;
    /** 支付宝账号 */
    @Column(name = "userAlipayAccount")
    private String userAlipayAccount;
    /** 支付宝姓名 */
    @Column(name = "userAlipayName")
    private String userAlipayName;

    /**
     * There is no setter, so the key is whatever was loaded into the field; on an object built in
     * code and not yet saved it is the int default, 0.
     */
    public int getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Stores the value as given; nothing here checks for null or an empty string.
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the logged-in token. BaseMvpFragment.getToken and isTokenEmpty read this column
     * back from the current-user table, and isTokenEmpty treats both null and "" as no token.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Read-only here, since no setter for t_token is declared in this class.
     * BaseMvpFragment.isT_TokenEmpty treats null and "" alike as no temporary token.
     */
    public String getT_token() {
        return t_token;
    }

    public String getBindingNumber() {
        return bindingNumber;
    }

    public void setBindingNumber(String bindingNumber) {
        this.bindingNumber = bindingNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The boolean getter drops the "get" prefix, so the pair is isLogin and setLogin, not
     * getIsLogin.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * A boolean field defaults to false, so a new object reports false here until it is set.
     */
    public boolean isNeedLocation() {
        return isNeedLocation;
    }

    public void setNeedLocation(boolean isNeedLocation) {
        this.isNeedLocation = isNeedLocation;
    }

    /**
     * Like every boolean column here, this reads false on a fresh object, so a first-install flag
     * holds only after it is set and saved.
     */
    public boolean isFirstInstallation() {
        return isFirstInstallation;
    }

    public void setFirstInstallation(boolean isFirstInstallation) {
        this.isFirstInstallation = isFirstInstallation;
    }

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean isShowGuide) {
        this.isShowGuide = isShowGuide;
    }

    /**
     * No setter is declared for this column here, so it changes only through what is loaded into
     * the field.
     */
    public boolean isReadProtocol() {
        return isReadProtocol;
    }

    /**
     * Write-only in this class: no getter for deviceToken exists, and describe is the only place
     * here that reads it.
     */
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Coordinates are stored and returned as strings; any parsing to a number is left to the
     * caller, and a null or non-numeric value comes back unchanged.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnterpriseAuthentication() {
        return enterpriseAuthentication;
    }

    public String getStoreAuthentication() {
        return storeAuthentication;
    }

    public String getBondAuthentication() {
        return bondAuthentication;
    }

    public String getIdAuthentication() {
        return idAuthentication;
    }

    /**
     * This boolean getter is named getIsVip, unlike isLogin and the other flags, so callers must
     * use this exact name.
     */
    public boolean getIsVip() {
        return isVip;
    }

    public String getReliability() {
        return reliability;
    }

    public String getAttention() {
        return attention;
    }

    public String getHits() {
        return hits;
    }

    /**
     * Counts such as this one, score, hits and attention are strings, not numbers, so arithmetic
     * needs an explicit parse by the caller.
     */
    public String getObtainMobileCount() {
        return obtainMobileCount;
    }

    public String getScore() {
        return score;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * Returns the stored JSON text as is; it is not parsed or validated here.
     */
    public String getIntroduce() {
        return introduce;
    }

    public String getServesCope() {
        return servesCope;
    }

    public String getServesTime() {
        return servesTime;
    }

    public String getServesRemarks() {
        return servesRemarks;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserAlipayAccount() {
        return userAlipayAccount;
    }

    public String getUserAlipayName() {
        return userAlipayName;
    }

    /**
     * toString 的公共部分: "表名{id=..., ...}", 子类的列按原来的位置插入
     *
     * @param table            类名, 作为前缀
     * @param afterDeviceToken 紧接 deviceToken 的列 (", name='value'" 形式), 没有则为 ""
     * @param atEnd            最后的列, 没有则为 ""
     */
    protected String describe(String table, String afterDeviceToken, String atEnd) {
        // Builds the string with plain concatenation, so a null String field prints as 'null'
        // inside quotes, and booleans and id print unquoted. Quotes inside values are not escaped.
        // The two splice arguments are inserted verbatim and must start with ", " to keep the
        // separators; "" inserts nothing. For example, User.toString passes ", wechatid='w1'" and
        // "", which gives "User{id=1, userid='...', ..., deviceToken='d', wechatid='w1',
        // openid='...', ..., userAlipayName='n'}". Passing null for a splice argument would insert
        // the text null.
        return table + "{id=" + id
                + ", userid='" + userid + '\''
                + ", token='" + token + '\''
                + ", t_token='" + t_token + '\''
                + ", bindingNumber='" + bindingNumber + '\''
                + ", password='" + password + '\''
                + ", isLogin=" + isLogin
                + ", isNeedLocation=" + isNeedLocation
                + ", isFirstInstallation=" + isFirstInstallation
                + ", isShowGuide=" + isShowGuide
                + ", isReadProtocol=" + isReadProtocol
                + ", deviceToken='" + deviceToken + '\''
                + afterDeviceToken
                + ", openid='" + openid + '\''
                + ", unionid='" + unionid + '\''
                + ", nickName='" + nickName + '\''
                + ", headImgUrl='" + headImgUrl + '\''
                + ", gender='" + gender + '\''
                + ", province='" + province + '\''
                + ", city='" + city + '\''
                + ", latitude='" + latitude + '\''
                + ", longitude='" + longitude + '\''
                + ", address='" + address + '\''
                + ", type='" + type + '\''
                + ", enterpriseAuthentication='" + enterpriseAuthentication + '\''
                + ", storeAuthentication='" + storeAuthentication + '\''
                + ", bondAuthentication='" + bondAuthentication + '\''
                + ", idAuthentication='" + idAuthentication + '\''
                + ", isVip=" + isVip
                + ", reliability='" + reliability + '\''
                + ", attention='" + attention + '\''
                + ", hits='" + hits + '\''
                + ", obtainMobileCount='" + obtainMobileCount + '\''
                + ", score='" + score + '\''
                + ", labels='" + labels + '\''
                + ", introduce='" + introduce + '\''
                + ", servesCope='" + servesCope + '\''
                + ", servesTime='" + servesTime + '\''
                + ", servesRemarks='" + servesRemarks + '\''
                + ", signature='" + signature + '\''
                + ", userAlipayAccount='" + userAlipayAccount + '\''
                + ", userAlipayName='" + userAlipayName + '\''
                + atEnd
                + '}';
    }
}
