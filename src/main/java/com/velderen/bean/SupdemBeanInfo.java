/*
 * Models one page of the demand announcement list: an int status, a string more flag, and rows
 * whose fields all come from LocatedDemandRow.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 需求公告列表 (/api/Supdem_Get/getSupdem), AnnouncementCenterFragment
 */
public class SupdemBeanInfo {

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
    public static class DatasBean extends LocatedDemandRow {
    }
}
