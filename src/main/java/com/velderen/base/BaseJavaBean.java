/*
 * Wraps a server response as a status code, a message and a typed payload, with checks that map
 * status codes to outcomes.
 */
package com.velderen.base;

/**
 * @PackageName:com.velderen.base
 * @Description:BaseBean
 */
public class BaseJavaBean<T> {

    public int status;
    public String msg;
    public T datas;

    /**
     * Both 200 and 201 count as success; any other code, including 1001, does not.
     */
    public boolean isSuccess() {
        return status == 200 || status == 201;
    }

    public boolean isLoginPastDue() {
        return status == 1001;
    }

    @Override
    public String toString() {
        return "status:" + status + ",msg:" + msg + ",datas:" + datas;
    }


}
