/*
 * Detail of a single demand: a status plus one datas object that extends DemandRow with further
 * string fields, a list of image strings and a list of SignedUser entries. Each SignedUser holds
 * just a user id and an image. Every scalar is a String, counts and flags included, so the caller
 * must parse before comparing or calculating.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 需求详情 (/api/Supdem_Get/getOneSupdem), AnnouncementDetailsActivity
 */
public class DemandDetailsBean {

    private int status;
    private DatasBean datas;

    public int getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** datas 部分 */
    public static class DatasBean extends DemandRow {
        private String user_id;
        private String real_name;
        private String img;
        private String nickname;
        private String supdems;
        private String reliability;
        /**
         * These flags are Strings, not booleans, and nothing here parses them, so the caller
         * decides which values count as true.
         */
        private String isAttention;
        private String isCollected;
        private String counts;
        private String signedcounts;
        private String enroll;
        private String endtime;
        private String is_card;
        private String contact;
        /**
         * The getters return these lists themselves, not copies, so a caller's change to them
         * alters this object.
         */
        private List<String> imgs;
        private List<SignedUser> signedUsers;
        /**
         * Three more count strings; like counts and signedcounts, nothing here checks or sums
         * them.
         */
        private String activictynum;
        private String todaynum;
        private String allnum;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSupdems() {
            return supdems;
        }

        public String getReliability() {
            return reliability;
        }

        public String getIsAttention() {
            return isAttention;
        }

        public String getIsCollected() {
            return isCollected;
        }

        public String getCounts() {
            return counts;
        }

        public String getSignedcounts() {
            return signedcounts;
        }

        public String getEnroll() {
            return enroll;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getIs_card() {
            return is_card;
        }

        public String getContact() {
            return contact;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public List<SignedUser> getSignedUsers() {
            return signedUsers;
        }

        public String getActivictynum() {
            return activictynum;
        }

        public String getTodaynum() {
            return todaynum;
        }

        public String getAllnum() {
            return allnum;
        }
    }

    /** 已报名用户 (头像行) */
    public static class SignedUser {
        private String user_id;
        private String img;

        public String getUser_id() {
            return user_id;
        }

        public String getImg() {
            return img;
        }
    }
}
