/*
 * Models the filter reply for the resource list: an int status and four lists of named options,
 * for type, smart sorting, real-name guarantee and state. Each option is its own class, but all
 * four classes have the same shape: a single name string.
 */
package com.velderen.bean;

import java.util.List;

/**
 * 资源列表筛选项 (/api/Resources/getResourcesSpinner), QueryAllResourceActivity 侧栏; 每组第一项为组名
 */
public class ResourcesSpinnerBean {

    /**
     * This status is an int, unlike ResourcesListBean where status is a string, so compare it as a
     * number.
     */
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
         * The first entry of each list is the group's name, so in a list of size n the selectable
         * options are at indexes 1 to n-1. A list with only one entry offers no options.
         */
        private List<TypeBean> type;
        private List<IntelligencesortBean> intelligencesort;
        private List<IdguaranteeBean> idguarantee;
        private List<StateBean> state;

        public List<TypeBean> getType() {
            return type;
        }

        public List<IntelligencesortBean> getIntelligencesort() {
            return intelligencesort;
        }

        public List<IdguaranteeBean> getIdguarantee() {
            return idguarantee;
        }

        public List<StateBean> getState() {
            return state;
        }

        /** 类型 */
        public static class TypeBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 智能排序 */
        public static class IntelligencesortBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 实名保障 */
        public static class IdguaranteeBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        /** 状态 */
        public static class StateBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
