/*
 * Shows a full-width bottom sheet with two optional choice rows and a cancel button, inflated from
 * a layout and wrapped in a PopupWindow. Calls must come in this order: constructor, build(), then
 * any chained setters, then showPopupWindow(), because the setters use views that exist only after
 * build() inflates them. While the sheet is shown, the activity window is dimmed to half alpha.
 * Both dismiss() and the dismiss listener restore it to 1. Clicking a row or the cancel button
 * runs the matching empty hook, which subclasses override, and then closes the sheet.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.view.activity.R;

/**
 * 基类PopupWindow
 */

public class BasePopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Host activity, which supplies the inflater, the resources used for colors and the window
     * whose alpha is changed.
     */
    private Activity act;
    /**
     * Null until build() runs, and set back to null by dismiss(), so a dismissed instance needs
     * build() again before it can be shown.
     */
    private PopupWindow mPopupWindow;
    private View view;
    private RelativeLayout base_popupwindow_choose1;
    private TextView base_popupwindow_choose_tv1;
    private RelativeLayout base_popupwindow_choose2;
    private TextView base_popupwindow_choose_tv2;
    private Button base_popupwindow_cancel;
    private ImageView base_popupwindow_choose1_img;
    private ImageView base_popupwindow_choose2_img;


    /**
     * 基类 PopupWindow 构造函数
     *
     * @param act
     */
    public BasePopupWindow(Activity act) {
        this.act = act;
    }

    /**
     * 设置选项1 提示名称 /图标/颜色
     *
     * @param btnText 选项1显示的名称
     * @param color   选项1显示的颜色
     * @return
     */
    public BasePopupWindow setPopupwindowChooseOne(String btnText, int drawId, int color) {
        // btnText must not be null, because equals is called on it. An empty string hides both the
        // row and its label, and any other text shows them.
        base_popupwindow_choose1.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_choose_tv1.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        // A drawId of 0 or below hides the icon, so passing 0 leaves only the text. The resource
        // is still applied a few lines below.
        base_popupwindow_choose1_img.setVisibility(drawId <= 0 ? View.GONE : View.VISIBLE);

        base_popupwindow_choose_tv1.setText(btnText);
        base_popupwindow_choose1_img.setBackgroundResource(drawId);
        // color is a color resource id resolved through the activity resources, not an ARGB value.
        base_popupwindow_choose_tv1.setTextColor(act.getResources().getColor(color));
        return this;
    }

    /**
     * 设置选项1 提示名称 /颜色
     *
     * @param btnText 选项1显示的名称
     * @param color   选项1显示的颜色
     * @return
     */
    public BasePopupWindow setPopupwindowChooseOne(String btnText, int color) {
        base_popupwindow_choose1.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        // Uses the same test as the row above in negated form, so the row and its label are always
        // shown or hidden together.
        base_popupwindow_choose_tv1.setVisibility(!btnText.equals("") || !TextUtils.isEmpty(btnText) ? View.VISIBLE : View.GONE);
        base_popupwindow_choose_tv1.setText(btnText);
        base_popupwindow_choose_tv1.setTextColor(act.getResources().getColor(color));
        return this;
    }

    /**
     * 设置选项1 提示名称
     *
     * @param btnText 选项1显示的名称
     * @return
     */
    public BasePopupWindow setPopupwindowChooseOne(String btnText) {
        base_popupwindow_choose1.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_choose_tv1.setVisibility(!btnText.equals("") || !TextUtils.isEmpty(btnText) ? View.VISIBLE : View.GONE);
        base_popupwindow_choose_tv1.setText(btnText);
        return this;
    }

    /**
     * 设置选项2 提示名称 /图标/颜色
     *
     * @param btnText 选项2显示的名称
     * @param color   选项2显示的颜色
     * @return
     */
    public BasePopupWindow setPopupwindowChooseTwo(String btnText, int drawId, int color) {
        base_popupwindow_choose2.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_choose_tv2.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_choose2_img.setVisibility(drawId <= 0 ? View.GONE : View.VISIBLE);
        base_popupwindow_choose2_img.setBackgroundResource(drawId);
        base_popupwindow_choose_tv2.setText(btnText);
        base_popupwindow_choose_tv2.setTextColor(act.getResources().getColor(color));
        return this;
    }

    /**
     * 设置选项2 提示名称 /颜色
     *
     * @param btnText 选项2显示的名称
     * @param color   选项2显示的颜色
     * @return
     */
    public BasePopupWindow setPopupwindowChooseTwo(String btnText, int color) {
        base_popupwindow_choose2.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_choose_tv2.setVisibility(!btnText.equals("") || !TextUtils.isEmpty(btnText) ? View.VISIBLE : View.GONE);
        base_popupwindow_choose_tv2.setText(btnText);
        base_popupwindow_choose_tv2.setTextColor(act.getResources().getColor(color));
        return this;
    }

    /**
     * 设置选项2 提示名称
     *
     * @param btnText 选项2显示的名称
     * @return
     */
    public BasePopupWindow setPopupwindowChooseTwo(String btnText) {
        base_popupwindow_choose2.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_choose_tv2.setVisibility(!btnText.equals("") || !TextUtils.isEmpty(btnText) ? View.VISIBLE : View.GONE);
        base_popupwindow_choose_tv2.setText(btnText);
        return this;
    }

    /**
     * 设置取消 提示名称
     *
     * @param btnText 取消显示名称
     */
    public BasePopupWindow setPopupwindowChooseCancel(String btnText) {
        // An empty label hides the cancel button entirely, which leaves no button that triggers
        // chooseCancelClick().
        base_popupwindow_cancel.setVisibility(btnText.equals("") && TextUtils.isEmpty(btnText) ? View.GONE : View.VISIBLE);
        base_popupwindow_cancel.setText(btnText);
        return this;
    }

    /**
     * Inflates the layout, looks up each row, label and icon, registers this object as their click
     * listener and configures the PopupWindow. It must run before any setter or show call.
     */
    public BasePopupWindow build() {
        view = LayoutInflater.from(act).inflate(R.layout.base_popupwindow, null);
        base_popupwindow_choose1 = view.findViewById(R.id.base_popupwindow_choose1);
        base_popupwindow_choose_tv1 = view.findViewById(R.id.base_popupwindow_choose_tv1);
        base_popupwindow_choose1_img = view.findViewById(R.id.base_popupwindow_choose1_img);
        base_popupwindow_choose2 = view.findViewById(R.id.base_popupwindow_choose2);
        base_popupwindow_choose_tv2 = view.findViewById(R.id.base_popupwindow_choose_tv2);
        base_popupwindow_choose2_img = view.findViewById(R.id.base_popupwindow_choose2_img);
        base_popupwindow_cancel = view.findViewById(R.id.base_popupwindow_cancel);

        base_popupwindow_choose1.setOnClickListener(this);
        base_popupwindow_choose2.setOnClickListener(this);
        base_popupwindow_cancel.setOnClickListener(this);

        mPopupWindow = new PopupWindow(act);
        // Full width and content height, anchored at the bottom by showPopupWindow(), give the
        // sheet its bottom-sheet shape.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim);
        // Routes every dismissal, including ones not made through dismiss(), to onDismiss(), so
        // the dim is cleared in each case.
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        return this;
    }

    @Override
    public void onDismiss() {
        backGroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window, not only the area behind the popup. A value
     * of 0.5 dims it while the sheet is up, and 1 restores it.
     */
    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        // Each handled id runs its hook first and then closes, so the sheet is still showing while
        // the hook runs. Unknown ids are ignored.
        switch (v.getId()) {
            case R.id.base_popupwindow_cancel:
                chooseCancelClick();
                dismiss();
                break;
            case R.id.base_popupwindow_choose1:
                chooseOneClick();
                dismiss();
                break;
            case R.id.base_popupwindow_choose2:
                chooseTwoClick();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 显示PopUpWindow
     */
    public void showPopupWindow() {
        // view is set only by build(), so calling this before build() does nothing.
        if (view != null) {
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            backGroundAlpha(0.5f);
        }
    }

    /**
     * 消失PopUpWindow
     */
    public void dismiss() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Restores the alpha directly as well as through the listener. Setting it to 1 a
            // second time has no visible effect.
            backGroundAlpha(1f);
            mPopupWindow = null;
        }
    }

    /**
     * 选项1点击 需要设置实体方法时调用
     */
    public void chooseOneClick() {

    }

    /**
     * 选项2点击，需要设置实体方法时调用
     */
    public void chooseTwoClick() {

    }

    /**
     * 点击取消 需要设置实体方法时调用
     */
    public void chooseCancelClick() {

    }

}
