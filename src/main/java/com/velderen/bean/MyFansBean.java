/*
 * Wraps one page of followers. Each row reuses UserRow and adds the time they followed.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 我的粉丝 (/api/User_Get/getFansView), MyFansActivity
 */
public class MyFansBean {

    private int status;
    /** "0" 表示没有下一页 */
    private String more;
    private List<DatasBean> datas;

    public int getStatus() {
        return status;
    }

    public String getMore() {
        return more;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** 列表中的一项 */
    public static class DatasBean extends UserRow {
        /**
         * This is the follow time, held as unparsed text.
         */
        private String follow_time;

        public String getFollow_time() {
            return follow_time;
        }
    }
}
