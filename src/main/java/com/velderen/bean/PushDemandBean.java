/*
 * Holds a demand push payload parsed from the message's custom JSON. It is Serializable so it can
 * ride in a Bundle.
 */
package com.velderen.bean;

import java.io.Serializable;

/**
 * 推送消息 custom 的 JSON (MyUmengMessageHandler, MipushWindowActivity); 经 Bundle 传给 DemandPushActivity/MenuActivity
 */
public class PushDemandBean implements Serializable {

    /**
     * This is the push type, which decides which screen receives the payload.
     */
    private String type;
    private String supdemid;
    /**
     * Coordinates arrive as text and need parsing before any map use.
     */
    private String latitude;
    private String longitude;
    private String demandmode;
    /**
     * This is read as an opaque string.
     */
    private String ssmdsy;
    private String starttime;
    private String address;
    /**
     * Both mode fields are kept as text and compared as strings.
     */
    private String demandtype;
    private String endtime;
    private String content;

    public String getType() {
        return type;
    }

    public String getSupdemid() {
        return supdemid;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDemandmode() {
        return demandmode;
    }

    public String getSsmdsy() {
        return ssmdsy;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getAddress() {
        return address;
    }

    public String getDemandtype() {
        return demandtype;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getContent() {
        return content;
    }
}
