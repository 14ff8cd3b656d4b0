package com.velderen.bean;

/**
 * 实名认证状态 (/api/User_Get/getFastMyCard), RealNameAuthenticationActivity; is_checked 0 未认证, 1 审核中, 2 通过, 3 失败
 */
public class RealNameBean {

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
        private String is_checked;

        public String getIs_checked() {
            return is_checked;
        }
    }
}
