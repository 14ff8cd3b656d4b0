/*
 * Keeps one process-wide list of share result callbacks and passes each share outcome on to them.
 * Screens register with addListener and unregister with removeListener. Whoever learns the result
 * calls addSuccess, addCancel or addError, which calls the matching method on every registered
 * listener in the order they were added. The instance is created on the first getInstance call.
 */
package com.velderen.share;

import android.content.Context;

import com.velderen.app.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 分享监听
 */
public class ShareListener {

    private static ShareListener instance;
    /**
     * Holds each listener at most once: addListener skips one that is already present, so
     * registering twice does not cause double callbacks.
     */
    private List<ShareResultListener> resultList;
    private Context mContext = BaseApplication.getInstance().getContext();

    private ShareListener() {
        resultList = new ArrayList<>();
    }

    public static ShareListener getInstance() {
        if (instance == null) {
            synchronized (ShareListener.class) {
                if (instance == null) {
                    instance = new ShareListener();
                    return instance;
                }
            }
        }
        return instance;
    }

    public void addListener(ShareResultListener resultListener) {
        if (!resultList.contains(resultListener)) {
            resultList.add(resultListener);
        }
    }

    public void removeListener(ShareResultListener resultListener) {
        if (resultList.contains(resultListener)) {
            resultList.remove(resultListener);
        }
    }

    public void addSuccess() {
        for (ShareResultListener resultListener : resultList) {
            resultListener.onShareSuccess();
        }
    }

    public void addCancel() {
        for (ShareResultListener resultListener : resultList) {
            resultListener.onShareCancel();
        }
    }

    public void addError() {
        for (ShareResultListener resultListener : resultList) {
            resultListener.onShareError();
        }
    }

}
