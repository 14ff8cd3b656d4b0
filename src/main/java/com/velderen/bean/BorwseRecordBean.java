/*
 * One page of the browse history: a more flag and rows, each adding its viewing time to the
 * inherited record fields. Unlike the sibling list beans, it has no status field.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 我的浏览记录 (/api/User_Get/getMyViewsRecord), BrowseRecordFragment; identification 为 "user" 或 "supdem"
 */
public class BorwseRecordBean {

    /** "0" 表示没有下一页 */
    private String more;
    private List<DatasBean> datas;

    public String getMore() {
        return more;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    /** 列表中的一项 */
    public static class DatasBean extends RecordRow {
        private String views_time;

        public String getViews_time() {
            return views_time;
        }
    }
}
