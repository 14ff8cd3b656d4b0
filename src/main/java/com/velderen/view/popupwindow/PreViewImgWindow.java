/*
 * Shows one image, loaded from a URL through GlideUtils, in a centered full-width popup over a
 * half-dimmed activity window, and closes when the image is tapped. build() inflates the layout,
 * starts the image load and configures the popup, and must run before showPopupWindow(). Both
 * dismiss() and the dismiss listener set window opacity back to 1.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

public class PreViewImgWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private View view;
    private PopupWindow mPopupWindow;
    private Context mContext;
    private Activity act;
    private String imgUrl = "";
    private ImageView img;

    public PreViewImgWindow(Context mContext, String imghUrl) {
        this.mContext = mContext;
        // The context must be an Activity; the cast throws otherwise.
        act = (Activity) mContext;
        this.imgUrl = imghUrl;
    }

    public PreViewImgWindow build() {
        view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_preview_img, null);
        img = (ImageView) view.findViewById(R.id.popupwindow_preview_img);
        mPopupWindow = new PopupWindow(mContext);
        // The load starts during build(), before the popup is shown.
        GlideUtils.getInstance().loadImage(mContext, imgUrl, img);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With clipping off, the popup window may extend past the screen edges.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(this);
        img.setOnClickListener(this);
        return this;
    }

    public void showPopupWindow() {
        // view is null until build(); after dismiss() mPopupWindow is null, so a second show needs
        // a fresh build().
        if (view != null) {
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            backGroundAlpha(0.5f);
        }
    }

    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        // Only the image is registered with this listener, so tapping it is the in-content way to
        // close.
        switch (v.getId()) {
            case R.id.popupwindow_preview_img:
                dismiss();
                break;
        }
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                backGroundAlpha(1.0f);
                mPopupWindow = null;
            }
        }
    }

    @Override
    public void onDismiss() {
        backGroundAlpha(1);
    }
}
