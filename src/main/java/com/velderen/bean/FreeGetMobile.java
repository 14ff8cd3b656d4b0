/*
 * Carries the contact name and number returned when a phone number is fetched for free.
 */
package com.velderen.bean;

/**
 * 免费获取联系电话 (/api/Frequency_Bao/getFreeMobile), FrequencyPackagePopupWindow
 */
public class FreeGetMobile {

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
         * This stays null unless the response fills it, so check it before dialing or displaying.
         */
        private String contact;
        private String name;

        public String getContact() {
            return contact;
        }

        public String getName() {
            return name;
        }
    }
}
