/*
 * Drives the given LoadingDialog from messages: what 65536 shows it, 65537 dismisses it, and any
 * other value is ignored, so dialog changes run on this handler's thread.
 */
package com.velderen.handler;

import android.os.Handler;
import android.os.Message;

import com.velderen.view.dialog.LoadingDialog;

public class GaudMapHandler extends Handler {
    private LoadingDialog loadingDialog;

    public GaudMapHandler(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 65536) {
            loadingDialog.showLoadingDialog();
        } else if (msg.what == 65537) {
            loadingDialog.dismissLoadingDialog();
        }
    }
}
