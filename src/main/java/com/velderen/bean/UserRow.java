/*
 * Holds the card fields that several list rows share; all of them are strings except the labels
 * list. The class is abstract and only inherited, and ResourcesListBean's row adds nothing, so
 * that row is exactly these fields. Only follow has a setter, so it is the one value that can
 * change after the row is built, for example after a follow or unfollow.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 用户卡片的公共字段: MainPageBean.DatasBean.UserBean 与 MyFansBean / GetMyPhoneBean / ResourcesListBean / MyFollowBean / AlreadySignUpBean 的 DatasBean 共用 (记录列表经 {@link RecordRow})
 */
public abstract class UserRow {

    private String is_vip;
    private String img;
    private String type;
    private String nickname;
    private String follow;
    private String id;
    private String score;
    /**
     * All four authentication flags here are strings, unlike UserInfoBean, where the store and
     * enterprise flags are ints.
     */
    private String storeAuthentication;
    private String idAuthentication;
    private String bondAuthentication;
    private String enterpriseAuthentication;
    private String reliability;
    private String distance;
    private List<String> labels;
    private String profile;

    public String getIs_vip() {
        return is_vip;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getStoreAuthentication() {
        return storeAuthentication;
    }

    public String getIdAuthentication() {
        return idAuthentication;
    }

    public String getBondAuthentication() {
        return bondAuthentication;
    }

    public String getEnterpriseAuthentication() {
        return enterpriseAuthentication;
    }

    public String getReliability() {
        return reliability;
    }

    public String getDistance() {
        return distance;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getProfile() {
        return profile;
    }
}
