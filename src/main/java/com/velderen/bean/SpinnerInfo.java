/*
 * Models the filter reply for the demand list: an int status and four lists of named options, for
 * demand type, industry, arrangement and demand state. Each option is a bean that holds one name
 * string.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 需求列表筛选项 (/api/Supdem_Get/getSupdemSpinner), AnnouncementCenterFragment 侧栏; 每组第一项为组名
 */
public class SpinnerInfo {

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
         * Because the group name comes first, a list of three entries offers two choices, at
         * indexes 1 and 2.
         */
        private List<ModeBean> mode;
        private List<TypesBean> types;
        private List<ArrangementBean> arrangement;
        /**
         * This list of status filter options is separate from the outer class's int status:
         * getDatas().getStatus() returns the options, while getStatus() returns the reply code.
         */
        private List<StatusBean> status;

        public List<ModeBean> getMode() {
            return mode;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public List<ArrangementBean> getArrangement() {
            return arrangement;
        }

        public List<StatusBean> getStatus() {
            return status;
        }

        /** 需求类型 */
        public static class ModeBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 行业分类 */
        public static class TypesBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 排列方式 */
        public static class ArrangementBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 需求状态 */
        public static class StatusBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
