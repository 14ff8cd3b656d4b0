package com.velderen.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 账号表: one row per account that has logged in on this device (the account-switch list).
 * Row id 1 is created on first launch and holds the device-wide flags. Column names are the
 * field names, as passed to DbManagement.update(...). The columns it shares with
 * {@link CurrentUserDb} are in {@link UserColumns}.
 */
@Table(name = "user")
public class User extends UserColumns {

    /** 微信注册返回的 wechatid */
    @Column(name = "wechatid")
    private String wechatid;

    public String getWechatid() {
        return wechatid;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }

    @Override
    public String toString() {
        return describe("User", ", wechatid='" + wechatid + '\'', "");
    }
}
