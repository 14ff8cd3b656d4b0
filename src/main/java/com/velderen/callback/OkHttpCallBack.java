package com.velderen.callback;

/**
 * 网络请求结果回调 (result callback of {@link com.velderen.net.OkHttpManager}).
 * OkHttpManager calls every method on the main thread. Only onSuccess must be implemented:
 * it receives the parsed bean, the downloaded File, or the Integer status of a failed reply.
 */
public abstract class OkHttpCallBack {

    /**
     * 请求成功
     *
     * @param object the parsed bean, a File, or an Integer status code
     */
    public abstract void onSuccess(Object object);

    /**
     * Receives the raw JSON of each reply when debug logging is on; does nothing by default.
     */
    public void printJson(String json) {
    }

    /**
     * 请求失败,只有状态码
     */
    public void onFailure(int status) {
    }

    /**
     * 请求失败,状态码和信息
     */
    public void onFailure(int status, String msg) {
    }

    /**
     * 请求失败,返回数据
     */
    public void onFailure(Object object) {
    }

    /**
     * 网络异常(超时、连接失败),msg is the text to show
     */
    public void onException(String msg) {
    }
}
