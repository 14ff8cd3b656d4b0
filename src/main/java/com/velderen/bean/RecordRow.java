/*
 * Combines the user card fields from UserRow with demand card fields. A single row type can
 * therefore hold either kind of record. Only the half chosen by identification is filled, and the
 * other half stays null.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 浏览/获取电话记录的一项, 用户卡片 (identification "user") 或需求卡片 ("supdem"): BorwseRecordBean 与 ObtainRecordBean 的 DatasBean 共用.
 * 需求那一半与 {@link DemandRow} 同名同键, 但 Java 只有一个父类, 故在此另列.
 */
public abstract class RecordRow extends UserRow {

    /**
     * This must be compared with "user" or "supdem" before reading either half. Any other value
     * matches neither.
     */
    private String identification;
    private String supdemid;
    private String title;
    private String time;
    private String starttime;
    private String address;
    private List<String> types;
    private String requirement;
    /**
     * This is the demand status as text. It stays null on user rows.
     */
    private String status;
    private String views;
    private String follows;
    /**
     * This shadows any same-named field from UserRow. The getter here returns this class's copy.
     */
    private String name;

    public String getIdentification() {
        return identification;
    }

    public String getSupdemid() {
        return supdemid;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getTypes() {
        return types;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getStatus() {
        return status;
    }

    public String getViews() {
        return views;
    }

    public String getFollows() {
        return follows;
    }

    public String getName() {
        return name;
    }
}
