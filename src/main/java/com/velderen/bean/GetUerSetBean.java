/*
 * Carries the user's sound and vibration preferences as on or off strings.
 */
package com.velderen.bean;

/**
 * 用户设置 (/api/User_Get/getUserSet), SettingActivity; sound/shock 为 "on"/"off"
 */
public class GetUerSetBean {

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
        /**
         * A null value matches neither "on" nor "off", so callers must choose a default for it.
         */
        private String sound;
        private String shock;

        public String getSound() {
            return sound;
        }

        public String getShock() {
            return shock;
        }
    }
}
