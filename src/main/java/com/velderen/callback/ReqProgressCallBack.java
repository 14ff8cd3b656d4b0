package com.velderen.callback;

/**
 * 上传/下载进度回调. Called from OkHttp's worker thread for every chunk written or read.
 */
public interface ReqProgressCallBack {

    /**
     * @param total    文件总大小
     * @param current  已传输大小
     * @param progress 进度百分比 0-100
     * @param done     是否完成
     */
    void onProgress(double total, double current, int progress, boolean done);
}
