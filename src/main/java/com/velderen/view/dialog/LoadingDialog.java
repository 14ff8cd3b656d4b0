package com.velderen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velderen.view.activity.R;

/**
 * Modal "please wait" dialog: a spinner with a message. Built once (usually in initView) and then
 * shown and dismissed as often as requests start and end. It cannot be cancelled by back press
 * or outside touch, so only dismissLoadingDialog closes it.
 */
public class LoadingDialog {

    private Context mContext;
    private Dialog mDialog;
    private TextView dialog_loading_msg;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    /**
     * 默认提示 "加载中..."
     */
    public LoadingDialog buildLoadingDialog() {
        return buildLoadingDialog("加载中...");
    }

    /**
     * @param msg 提示信息
     */
    public LoadingDialog buildLoadingDialog(String msg) {
        if (mDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
            dialog_loading_msg = view.findViewById(R.id.dialog_loading_msg);
            mDialog = new Dialog(mContext, R.style.custom_dialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(view);
        }
        dialog_loading_msg.setText(msg);
        return this;
    }

    public void showLoadingDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Hides the dialog and keeps it for the next showLoadingDialog.
     */
    public void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
