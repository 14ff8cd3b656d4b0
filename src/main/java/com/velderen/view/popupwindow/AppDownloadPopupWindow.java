/*
 * Shows a full-width download progress popup over an activity and dims the activity window while
 * it is visible. build() must run first: it inflates the layout, looks up the views and creates
 * the window, and only then can showPopupWindow() and setDownloadProgrss() be used. Each progress
 * call rewrites the texts and the bar; a completion call closes the window after one second.
 * dismiss() restores full opacity and drops the window.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velderen.view.activity.R;

public class AppDownloadPopupWindow {
    private PopupWindow mPopupWindow;
    private View view;
    private Activity act;
    private TextView downloadProgrss;
    private ProgressBar downloadProgrssbar;
    private TextView downloadCurrentSize;
    private TextView downloadTotalSize;
    private TextView popupwindow_downloading;
    private LinearLayout popupwindow_download_finish;

    /**
     * Only stores the activity; nothing is inflated until build().
     */
    public AppDownloadPopupWindow(Activity act) {
        this.act = act;
    }

    /**
     * The window takes no focus and ignores outside touches, so neither a tap outside nor Back
     * closes it; only dismiss() does.
     */
    public AppDownloadPopupWindow build() {
        view = LayoutInflater.from(act).inflate(R.layout.popupwindow_download, null);
        popupwindow_downloading = (TextView) view.findViewById(R.id.popupwindow_downloading);
        popupwindow_download_finish = (LinearLayout) view.findViewById(R.id.popupwindow_download_finish);
        downloadProgrss = (TextView) view.findViewById(R.id.popupwindow_download_progrss_tv);
        downloadProgrssbar = (ProgressBar) view.findViewById(R.id.popupwindow_download_progrssbar);
        downloadCurrentSize = (TextView) view.findViewById(R.id.popupwindow_download_currentsize);
        downloadTotalSize = (TextView) view.findViewById(R.id.popupwindow_download_totalsize);
        mPopupWindow = new PopupWindow(act);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        return this;
    }

    /**
     * @param totalSize 总大小
     * @param currentSize 当前大小
     * @param progress 进度
     * @param flag 是否完成
     */
    public AppDownloadPopupWindow setDownloadProgrss(double totalSize, double currentSize, int progress, boolean flag){
        // Progress is a whole percent, so 42 shows as "42%" and the bar receives the same 42. The
        // sizes are printed as raw doubles, so 3.0 shows as "3.0".
        downloadProgrss.setText(progress + "%");
        downloadProgrssbar.setProgress(progress);
        downloadCurrentSize.setText("" + currentSize);
        downloadTotalSize.setText("" + totalSize);
        // On completion the finished layout is switched on and shown for a second, then the window
        // is dismissed. The window field is null afterwards, so showPopupWindow does nothing until
        // build() runs again.
        if(flag){
            popupwindow_downloading.setVisibility(View.GONE);
            popupwindow_download_finish.setVisibility(View.VISIBLE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
        return this;

    }

    /**
     * Changes the alpha of the whole activity window and adds the dim flag. The value is 0.5 while
     * the popup is shown and 1 on dismiss; the flag stays set.
     */
    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void showPopupWindow() {
        // Skips the call if build() has not run, after dismiss(), or while the popup is already
        // showing.
        if (view != null && mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            backGroundAlpha(0.5f);
        }
    }

    /**
     * The window is nulled after dismissal, so isShowing reports false from then on.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            backGroundAlpha(1f);
            mPopupWindow = null;
        }
    }

    public boolean isShowing() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        } else {
            return false;
        }
    }
}
