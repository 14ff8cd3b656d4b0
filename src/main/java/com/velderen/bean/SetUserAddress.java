/*
 * Carries only the int status of the set-location reply; there is no datas part.
 */
package com.velderen.bean;

/**
 * 设置游客位置 (/api/common/setAddress), 资源地图
 */
public class SetUserAddress {

    private int status;

    public int getStatus() {
        return status;
    }
}
