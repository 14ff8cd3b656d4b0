/*
 * Shows a full-width upgrade prompt with a single button over an activity and dims the window
 * while it is visible. Call build() before showPopupWindow(). Pressing the button calls upgrade()
 * with the activity and then dismisses the prompt. Opacity is restored in onDismiss, which is
 * registered as the dismiss listener and so runs whenever the PopupWindow closes.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.velderen.view.activity.R;

public class ApplicationUpgradePopupWindow implements View.OnClickListener ,PopupWindow.OnDismissListener{
    private PopupWindow mPopupWindow;
    private View view;
    private Activity act;
    private Button popupwindow_app_upgrade;

    public ApplicationUpgradePopupWindow(Activity act) {
        this.act = act;
    }

    /**
     * The window takes no focus and ignores outside touches; registering this object as dismiss
     * listener makes onDismiss restore the opacity.
     */
    public ApplicationUpgradePopupWindow build() {
        view = LayoutInflater.from(act).inflate(R.layout.popupwindow_upgrade, null);
        popupwindow_app_upgrade = (Button) view.findViewById(R.id.popupwindow_app_upgrade);
        popupwindow_app_upgrade.setOnClickListener(this);
        mPopupWindow = new PopupWindow(act);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Shows the prompt only once build() has inflated the view.
     */
    public void showPopupWindow() {
        if (view != null) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            backGroundAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        // upgrade runs before dismiss, so it receives the activity while the prompt is still on
        // screen.
        switch (v.getId()){
            case R.id.popupwindow_app_upgrade:
                upgrade(act);
                dismiss();
                break;
        }
    }

    /**
     * Opacity is not restored here but in onDismiss, which PopupWindow.dismiss() triggers; the
     * window is then nulled so isShowing returns false.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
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

    public void upgrade(Activity act){

    }

    @Override
    public void onDismiss() {
        backGroundAlpha(1f);
    }
}
