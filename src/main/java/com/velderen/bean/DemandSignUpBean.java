/*
 * Wraps one page of signed-up demands: datas holds the cards and more tells the caller whether to
 * ask for another page.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 我报名的需求 (/api/Supdem_Get/getMyEnrollSupdem), DemandSignUpFragment
 */
public class DemandSignUpBean {

    /**
     * This is parsed as an int, while each row's own status stays a string.
     */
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
    public static class DatasBean extends DemandRow {
    }
}
