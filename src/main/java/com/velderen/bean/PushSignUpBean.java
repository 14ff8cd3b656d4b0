/*
 * Holds the two string fields of a push registration, supdemid and type, behind plain getters and
 * setters.
 */
package com.velderen.bean;

/**
 * 推送注册实体类
 */

public class PushSignUpBean {

    private String supdemid;
    private String type;

    public String getSupdemid() {
        return supdemid;
    }

    public void setSupdemid(String supdemid) {
        this.supdemid = supdemid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
