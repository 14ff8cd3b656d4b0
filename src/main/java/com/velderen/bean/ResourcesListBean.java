/*
 * Holds one page of the resource list reply as a string status, a string more flag and the rows.
 * Each row is a DatasBean that adds nothing to UserRow's card fields.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 资源列表 (/api/Resources/getResourcesList), QueryAllResourceActivity; 此接口的 status 按字符串比较
 */
public class ResourcesListBean {

    private String status;
    /** "0" 表示没有下一页 */
    private String more;
    private List<DatasBean> datas;

    public String getStatus() {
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
    }
}
