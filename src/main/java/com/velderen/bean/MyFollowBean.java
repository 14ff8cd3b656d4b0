/*
 * Wraps one page of followed users. Unlike its sibling list beans, it has no status field.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 我关注的用户 (/api/User_Get/getMyFollow), FriendsMsgFragment
 */
public class MyFollowBean {

    /** "0" 表示没有下一页 */
    private String more;
    /**
     * This stays null when absent, so check it before binding the list.
     */
    private List<DatasBean> datas;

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
