/*
 * Callback pair for a permission request: granted, or denied with the denied permissions.
 */
package com.velderen.listener;

public interface PermissionListener {
    /**
     * 权限通过
     */
    void permissinSucceed();

    /**
     * 权限拒绝
     */
    void permissionFailing(String[] mDeniedArr);
}
