package com.velderen.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 当前用户表: a single row with the profile and settings of the account in use. Created on
 * first launch; DbManagement.update(CurrentUserDb.class, column, value) changes it. Column names
 * are the field names. The columns it shares with {@link User} are in {@link UserColumns}.
 */
@Table(name = "current_user")
public class CurrentUserDb extends UserColumns {

    /** 是否开启推送 */
    @Column(name = "isOpenPush")
    private boolean isOpenPush;
    /** 是否正在绑定微信(支付账号) */
    @Column(name = "isBindingWeChat")
    private boolean isBindingWeChat;
    /** 是否微信登录 */
    @Column(name = "isWeChatLogin")
    private boolean isWeChatLogin;
    /** 是否开启听单 */
    @Column(name = "isOpenListen")
    private boolean isOpenListen;
    /** 我的需求 */
    @Column(name = "demand")
    private String demand;

    public boolean isOpenPush() {
        return isOpenPush;
    }

    public boolean isBindingWeChat() {
        return isBindingWeChat;
    }

    public boolean isOpenListen() {
        return isOpenListen;
    }

    public String getDemand() {
        return demand;
    }

    @Override
    public String toString() {
        return describe("CurrentUserDb", "", ", isOpenPush=" + isOpenPush
                + ", isBindingWeChat=" + isBindingWeChat
                + ", isWeChatLogin=" + isWeChatLogin
                + ", isOpenListen=" + isOpenListen
                + ", demand='" + demand + '\'');
    }
}
