/*
 * Holds the read-only fields shared by demand cards. The fields are private and have no setters,
 * so subclasses cannot write them; values can only be filled by field-level deserialization.
 * Because the class is Serializable, every field, including the types list, has to stay
 * serializable for a row to travel in a Bundle.
 */
package com.velderen.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 需求卡片的公共字段: DemandCollectionBean / DemandSignUpBean / DemandReleaseBean / DemandDetailsBean 的 DatasBean 共用 (带坐标的经 {@link LocatedDemandRow});
 * Serializable, 因为 DemandReleaseBean.DatasBean 经 Bundle 传递
 */
public abstract class DemandRow implements Serializable {

    /**
     * This is the demand's id, used as the key when other requests refer to this card.
     */
    private String supdemid;
    private String name;
    private String title;
    private String time;
    private String starttime;
    private String address;
    private String distance;
    /**
     * This stays null unless the row's JSON fills it, so check it before iterating.
     */
    private List<String> types;
    private String requirement;
    /**
     * This is kept as text, unlike the int status on the wrapper beans.
     */
    private String status;
    private String views;
    private String follows;

    public String getSupdemid() {
        return supdemid;
    }

    public String getName() {
        return name;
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

    public String getDistance() {
        return distance;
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
}
