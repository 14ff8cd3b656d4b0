/*
 * Shows a pushed demand record as a centered, full-screen popup that the user can drag, with a
 * thirty-second countdown after which it closes itself. build() inflates the layout, fills it from
 * the bean and configures the window. showPopupWindow() then shows it, dims the activity and
 * starts the timer. The popup closes through dismiss() from the not-interested button, the signup
 * button after its hook, the back key or the timer. The dismiss listener then restores the
 * activity alpha.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.bean.PushSupdem;
import com.velderen.multimedia.SoundPlayUtils;
import com.velderen.view.activity.R;

/**
 * 推送页面 需求信息PopUpWindow
 */

public class DemandPushPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, View.OnTouchListener, View.OnKeyListener {

    /**
     * Host activity cast from the constructor context. It is used for inflation, resources and the
     * dimmed window.
     */
    private Activity act;
    private PopupWindow mPopupWindow;
    private View view;


    /**
     * Touch-down position inside the content view, kept so the window can follow the finger during
     * a drag.
     */
    private int orgX;
    private int orgY;
    /**
     * Latest window position, computed from the raw screen touch point.
     */
    private int offsetX;
    private int offsetY;

    private ImageView popupwindow_demand_mode;
    private TextView popupwindow_demand_title;
    private TextView popupwindow_demand_countdown;
    private TextView popupwindow_demand_time;
    private TextView popupwindow_demand_address;
    private TextView popupwindow_demand_distance;
    private TextView popupwindow_demand_type;
    private TextView popupwindow_demand_effective_time;
    private TextView popupwindow_demand_content;
    private TextView popupwindow_demand_not_interested;
    private TextView popupwindow_demand_signup;
    private PushSupdem.DatasBean bean;

    /**
     * 构造函数
     *
     * @param context
     */
    public DemandPushPopupWindow(Context context, PushSupdem.DatasBean bean) {
        // context must be an Activity, otherwise the cast throws ClassCastException.
        act = (Activity) context;
        this.bean = bean;
    }

    public DemandPushPopupWindow build() {
        view = LayoutInflater.from(act).inflate(R.layout.popupwindow_demand_push, null);

        popupwindow_demand_mode = view.findViewById(R.id.popupwindow_demand_mode);
        popupwindow_demand_title = view.findViewById(R.id.popupwindow_demand_title);
        popupwindow_demand_countdown = view.findViewById(R.id.popupwindow_demand_countdown);
        popupwindow_demand_time = view.findViewById(R.id.popupwindow_demand_time);
        popupwindow_demand_address = view.findViewById(R.id.popupwindow_demand_address);
        popupwindow_demand_distance = view.findViewById(R.id.popupwindow_demand_distance);
        popupwindow_demand_type = view.findViewById(R.id.popupwindow_demand_type);
        popupwindow_demand_effective_time = view.findViewById(R.id.popupwindow_demand_effective_time);
        popupwindow_demand_content = view.findViewById(R.id.popupwindow_demand_content);
        popupwindow_demand_not_interested = view.findViewById(R.id.popupwindow_demand_not_interested);
        popupwindow_demand_signup = view.findViewById(R.id.popupwindow_demand_signup);

        popupwindow_demand_not_interested.setOnClickListener(this);
        popupwindow_demand_signup.setOnClickListener(this);


        // Runs after the views are found, because it writes into them.
        createShowData();

        mPopupWindow = new PopupWindow(act);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        // The touch and key listeners sit on the content view, so dragging and back-key handling
        // happen inside the popup.
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);

        return this;
    }


    private void createShowData() {
        // With a null bean the views keep their layout defaults. A non-null bean needs a non-null
        // mode and types, because contains and toString are called on them.
        if(bean != null){

            // Mode text containing 实时 selects sound 3, the first text selector and the realtime
            // icon. Any other mode selects sound 4 and the reservation variants.
            if(bean.getMode().contains("实时")){
                SoundPlayUtils.newInstance().play(3);
                popupwindow_demand_signup.setTextColor(act.getResources().getColorStateList(R.drawable.shouc_text_selector));
                popupwindow_demand_mode.setBackgroundResource(R.mipmap.demand_realtime);
            }else{
                SoundPlayUtils.newInstance().play(4);
                popupwindow_demand_signup.setTextColor(act.getResources().getColorStateList(R.drawable.nickename_text_selector));
                popupwindow_demand_mode.setBackgroundResource(R.mipmap.demand_reservation);
            }

            popupwindow_demand_title.setText(bean.getTitle());
            popupwindow_demand_time.setText(bean.getTime());
            popupwindow_demand_address.setText(bean.getAddress());
            popupwindow_demand_distance.setText(bean.getDistance());
            String type = bean.getTypes().toString();
            popupwindow_demand_type.setText(type);
            popupwindow_demand_effective_time.setText(bean.getEndtime());
            popupwindow_demand_content.setText(bean.getRequirement());
        }
    }


    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 显示PopUpWindow
     */
    public void showPopupWindow() {
        if (view != null) {

            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            backGroundAlpha(0.5f);

            // 300 * 100 ms is 30000 ms, a 30 s countdown that ticks every 1000 ms. onTick shows
            // whole seconds left, so 12500 ms remaining reads 12s. The timer is not kept in a
            // field, so it keeps running after an earlier close. Its final dismiss() then does
            // nothing, because mPopupWindow is already null.
            new CountDownTimer(300 * 100, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                        popupwindow_demand_countdown.setText(millisUntilFinished/1000 + "s");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            }.start();
        }
    }


    @Override
    public void onClick(View v) {
        // Signup runs the overridable hook before closing, while not interested only closes.
        switch (v.getId()) {
            case R.id.popupwindow_demand_not_interested:
                dismiss();
                break;
            case R.id.popupwindow_demand_signup:
                immediatelySignUp();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 消失PopUpWindow
     */
    public void dismiss() {
        // The null check makes later calls no-ops once the window is closed. The alpha is restored
        // by onDismiss(), which the window calls on dismissal.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 立即报名
     */
    public void immediatelySignUp() {

    }

    @Override
    public void onDismiss() {
        backGroundAlpha(1f);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Always returns true, so it consumes every touch on the content view. For example,
        // pressing at (100, 40) inside the view and moving to the raw screen point (300, 500)
        // places the window at (200, 460), which keeps the grabbed point under the finger.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                orgX = (int) event.getX();
                orgY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX = (int) event.getRawX() - orgX;
                offsetY = (int) event.getRawY() - orgY;
                // -1 for width and height keeps the current size, and the final true forces the
                // update.
                mPopupWindow.update(offsetX, offsetY, -1, -1, true); // 这里设置窗体的坐标
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key is consumed, and it closes the popup. Other keys return false and pass
        // on.
        boolean tag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键事件
            dismiss();
            tag = true;
        }
        return tag;
    }

}
