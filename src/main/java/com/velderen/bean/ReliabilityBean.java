/*
 * Holds the user's reliability score and ranking. It has no status field.
 */
package com.velderen.bean;

/**
 * 我的可信度与排名 (/api/Reliability/getReliability), CredibilityActivity
 */
public class ReliabilityBean {

    /**
     * This stays null when absent, so check it before reading the score.
     */
    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    /** datas 部分 */
    public static class DatasBean {
        private String reliability;
        private String ranking;

        public String getReliability() {
            return reliability;
        }

        public String getRanking() {
            return ranking;
        }
    }
}
