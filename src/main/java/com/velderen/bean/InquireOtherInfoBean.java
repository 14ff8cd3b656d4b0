/*
 * Holds one user's full public profile. It covers identity, authentication flags, stats, service
 * details and the raw self-introduction. The only mutable field is follow, so the screen can flip
 * the follow state locally after a follow request without reloading the whole profile. All other
 * fields are read-only and are filled from the response by name.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 用户资料 (/api/User/getUserInfo 带 userid), InquireOtherPeopleActivity 与资源地图卡片; storeAuthentication/enterpriseAuthentication 为 0 表示未认证
 */
public class InquireOtherInfoBean {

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
        private String is_vip;
        private String type;
        /**
         * This is the follow state. It is a string, so comparisons must match the exact text the
         * server sends.
         */
        private String follow;
        /**
         * These two flags are ints, unlike the string flags next to them. A missing key therefore
         * reads as 0, which means not authenticated, rather than null.
         */
        private int storeAuthentication;
        /**
         * These flags are kept as strings, so a missing key gives null rather than a default
         * state.
         */
        private String idAuthentication;
        private String bondAuthentication;
        private int enterpriseAuthentication;
        private String score;
        private String address;
        private String distance;
        private String deposit;
        private String reliability;
        private String attention;
        private String hits;
        private String getphone;
        private String servescope;
        private String servetime;
        private String servename;
        /**
         * This stays null when absent, so check it before building tag views.
         */
        private List<String> labels;
        private String profile;
        /**
         * This holds JSON array text whose items are parsed separately into ProFileInfoBean
         * entries, one image or text block each.
         */
        private String myprofile;
        private String mysupdem;
        private String contact;
        private String name;
        private String todaynum;
        private String allnum;
        /**
         * These counters are strings and need parsing before any arithmetic.
         */
        private String activictynum;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getType() {
            return type;
        }

        public String getFollow() {
            return follow;
        }

        /**
         * This changes only the local copy. The server state is changed by a separate request.
         */
        public void setFollow(String follow) {
            this.follow = follow;
        }

        public int getStoreAuthentication() {
            return storeAuthentication;
        }

        public String getIdAuthentication() {
            return idAuthentication;
        }

        public String getBondAuthentication() {
            return bondAuthentication;
        }

        public int getEnterpriseAuthentication() {
            return enterpriseAuthentication;
        }

        public String getScore() {
            return score;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getDeposit() {
            return deposit;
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

        public String getGetphone() {
            return getphone;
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

        public String getMyprofile() {
            return myprofile;
        }

        public String getMysupdem() {
            return mysupdem;
        }

        public String getContact() {
            return contact;
        }

        public String getName() {
            return name;
        }

        public String getTodaynum() {
            return todaynum;
        }

        public String getAllnum() {
            return allnum;
        }

        public String getActivictynum() {
            return activictynum;
        }
    }
}
