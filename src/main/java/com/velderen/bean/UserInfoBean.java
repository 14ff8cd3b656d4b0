/*
 * Models the current user's profile reply: an int status and a datas object of profile fields,
 * mostly strings, plus a labels list. Of the four authentication flags, enterpriseAuthentication
 * and storeAuthentication are ints, while bondAuthentication and idAuthentication are strings.
 * Callers must therefore test them in different ways.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 当前用户资料 (/api/User/getUserInfo), MemberCenterFragment 与 PersonaEditMainPageActivity; storeAuthentication/enterpriseAuthentication 为 0 表示未认证
 */
public class UserInfoBean {

    private int status;
    private DatasBean datas;

    public int getStatus() {
        return status;
    }

    public DatasBean getDatas() {
        return datas;
    }

    /** datas 部分 */
    public static class DatasBean {
        private String id;
        private String img;
        private String nickname;
        private String sex;
        private String type;
        /**
         * This status string belongs to the user record and is separate from the reply's int
         * status in the outer class.
         */
        private String status;
        private String is_vip;
        /**
         * If nothing ever sets this value, it keeps Java's default of 0, which reads the same as
         * not authenticated.
         */
        private int enterpriseAuthentication;
        private int storeAuthentication;
        /**
         * These two flags are strings, unlike the two int flags above, so compare them as text. A
         * missing value stays null rather than 0.
         */
        private String bondAuthentication;
        private String idAuthentication;
        private String reliability;
        /**
         * Score, reliability, attention and hits are all strings, so any arithmetic or comparison
         * needs parsing first.
         */
        private String score;
        private String attention;
        private String hits;
        private String getphone;
        private String mobile;
        private String address;
        private String servescope;
        private String servetime;
        private String servename;
        /**
         * May be null rather than empty when nothing sets it, so check it before iterating.
         */
        private List<String> labels;
        private String profile;
        private String mysupdem;
        private String myprofile;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public int getEnterpriseAuthentication() {
            return enterpriseAuthentication;
        }

        public int getStoreAuthentication() {
            return storeAuthentication;
        }

        public String getBondAuthentication() {
            return bondAuthentication;
        }

        public String getIdAuthentication() {
            return idAuthentication;
        }

        public String getReliability() {
            return reliability;
        }

        public String getScore() {
            return score;
        }

        public String getAttention() {
            return attention;
        }

        public String getHits() {
            return hits;
        }

        public String getGetphone() {
            return getphone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getServescope() {
            return servescope;
        }

        public String getServetime() {
            return servetime;
        }

        public String getServename() {
            return servename;
        }

        public List<String> getLabels() {
            return labels;
        }

        public String getProfile() {
            return profile;
        }

        public String getMysupdem() {
            return mysupdem;
        }

        public String getMyprofile() {
            return myprofile;
        }
    }
}
