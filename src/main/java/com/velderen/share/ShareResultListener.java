/*
 * Callbacks for the three possible outcomes of a share action.
 */
package com.velderen.share;

/**
 * @describe 分享结果监听
 */

public interface ShareResultListener {
    void onShareSuccess();
    void onShareCancel();
    void onShareError();
}
