/*
 * Shows an incoming demand push as a full-screen system-alert dialog with a 30-second countdown,
 * or hands it to DemandPushActivity when overlays are not allowed. Callers must call builder()
 * before show(). builder inflates the layout, wires the three click targets to onClick, fills the
 * views from bean (which also plays a sound) and creates mDialog. show then checks the overlay
 * permission and either starts the activity or shows mDialog and starts the timer. mDialog is set
 * to null on dismiss, so a dismissed instance is not shown again unless builder runs again.
 */
package com.velderen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.base.BaseJavaBean;
import com.velderen.bean.PushSupdem;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.multimedia.SoundPlayUtils;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.DemandPushActivity;
import com.velderen.view.activity.R;

public class DemandPushDialog implements View.OnClickListener {

    private PushSupdem.DatasBean bean;
    private Context mContext;
    private Dialog mDialog;
    private TextView dialog_demand_countdown, dialog_demand_title, dialog_demand_time, dialog_demand_address, dialog_demand_distance, dialog_demand_type, dialog_demand_effective_time, dialog_demand_content;
    private TextView dialog_demand_not_interested;
    private TextView dialog_demand_signup;
    private LinearLayout demand_push_layout;
    private ImageView dialog_demand_mode;

    public DemandPushDialog(Context context, PushSupdem.DatasBean bean) {
        mContext = context;
        this.bean = bean;
    }

    public void show() {
        permission();
    }

    private void permission() {
        // Settings.canDrawOverlays exists from API 23; below that level the dialog is shown
        // without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent = new Intent(mContext, DemandPushActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("bean", bean);
                intent.putExtras(b);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // The dialog has not been shown at this point, so dismiss does nothing and mDialog
                // stays set.
                dismiss();
                return;
            }
        }

        // Does nothing if builder was never called or the dialog is already up, so a repeated show
        // starts no second timer.
        if (mDialog != null && !isShowing()) {
            mDialog.show();
            startCountDownTimer();
        }
    }

    private void dismiss() {
        // After this, isShowing is false, so the countdown's own dismiss at the end of the timer
        // does nothing.
        if (isShowing() && mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private boolean isShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public DemandPushDialog builder() {

        // Inflated without a parent; the Dialog's content view and the window attributes below set
        // its size.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_demand_push, null);
        dialog_demand_mode = (ImageView) contentView.findViewById(R.id.popupwindow_demand_mode);
        dialog_demand_title = (TextView) contentView.findViewById(R.id.popupwindow_demand_title);
        dialog_demand_countdown = (TextView) contentView.findViewById(R.id.popupwindow_demand_countdown);
        dialog_demand_time = (TextView) contentView.findViewById(R.id.popupwindow_demand_time);
        dialog_demand_address = (TextView) contentView.findViewById(R.id.popupwindow_demand_address);
        dialog_demand_distance = (TextView) contentView.findViewById(R.id.popupwindow_demand_distance);
        dialog_demand_type = (TextView) contentView.findViewById(R.id.popupwindow_demand_type);
        dialog_demand_effective_time = (TextView) contentView.findViewById(R.id.popupwindow_demand_effective_time);
        dialog_demand_content = (TextView) contentView.findViewById(R.id.popupwindow_demand_content);
        dialog_demand_not_interested = (TextView) contentView.findViewById(R.id.popupwindow_demand_not_interested);
        dialog_demand_signup = (TextView) contentView.findViewById(R.id.popupwindow_demand_signup);
        demand_push_layout = (LinearLayout) contentView.findViewById(R.id.demand_push_layout);

        dialog_demand_not_interested.setOnClickListener(this);
        dialog_demand_signup.setOnClickListener(this);
        demand_push_layout.setOnClickListener(this);

        // Runs before the Dialog exists, so the sound plays during builder whether show later
        // displays the dialog or redirects to the activity.
        createShowData();

        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(contentView);
        Window window = mDialog.getWindow();
        // A system-alert window lets the dialog appear outside any activity, which is why show
        // checks the overlay permission first.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.popup_window_anim);

        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.popupwindow_demand_not_interested:
                dismiss();
                break;
            case R.id.popupwindow_demand_signup:
                // The request is asynchronous, so the dialog is gone before its result toast
                // appears.
                signUp();
                dismiss();
                break;
            // Opens the details screen with the demand id, coordinates and name, and leaves the
            // dialog open.
            case R.id.demand_push_layout:

                Bundle bundle = new Bundle();
                bundle.putString("supdemid", bean.getSupdemid());//需求id
                bundle.putString("latitude", bean.getLatitude());//纬度
                bundle.putString("longitude", bean.getLongitude());//经度
                bundle.putString("name", bean.getName());

                Intent intent = new Intent(mContext, AnnouncementDetailsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                break;
            default:
                break;
        }
    }


    public void signUp() {
        enrollOneSupdem(bean.getSupdemid());
    }

    public void enrollOneSupdem(String supdemid) {

        // Reads the token from the stored current-user record; it is sent with the demand id and
        // the state "on" as key-value pairs.
        CurrentUserDb query = DbManagement.getInstance().query(CurrentUserDb.class);
        String token = query.getToken();

        OkHttpManager.getInstance().httpPostAsy("https://api.service.example/api/Supdem/enrollOneSupdem", BaseJavaBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // An Integer response is treated as a status code. Each known code shows its error
                // toast, codes 10002 and 10010 share one message, and any other code shows
                // nothing.
                if (response instanceof Integer) {
                    switch ((Integer) response) {
                        case 10001:
                            ToastUtils.error("此需求不存在");
                            break;
                        case 10002:
                            ToastUtils.error("此需求已违规,无法报名");
                            break;
                        case 10003:
                            ToastUtils.error("报名失败,请重新报名");
                            break;
                        case 10004:
                            ToastUtils.error("你不能报名自己发布的需求");
                            break;
                        case 10005:
                            ToastUtils.error("此需求报名已满");
                            break;
                        case 10008:
                            ToastUtils.error("此需求需要实名才能报名,您未实名认证无法报名此需求");
                            break;
                        case 10009:
                            ToastUtils.error("此需求已失效,无法报名");
                            break;
                        case 10010:
                            ToastUtils.error("此需求已违规,无法报名");
                            break;
                        default:
                            break;
                    }

                } else {
                    // Otherwise the response is taken as the parsed BaseJavaBean, and only a
                    // successful one shows its msg.
                    BaseJavaBean baseJavaBean = (BaseJavaBean) response;
                    if (baseJavaBean.isSuccess()) {
                        ToastUtils.success(baseJavaBean.msg);
                    }
                }
            }
        }, "token", token, "supdemid", supdemid, "state", "on");
    }

    private void createShowData() {
        // With no bean, the views keep the layout's own text.
        if (bean != null) {
            dialog_demand_title.setText(bean.getTitle());
            dialog_demand_time.setText(bean.getTime());
            dialog_demand_address.setText(bean.getAddress());
            dialog_demand_distance.setText(bean.getDistance());
            // A mode containing the real-time marker picks sound 3, the real-time icon and one
            // text selector. Any other mode picks sound 4, the reservation icon and the other
            // selector.
            if (bean.getMode().contains("实时")) {
                SoundPlayUtils.newInstance().play(3);
                dialog_demand_signup.setTextColor(mContext.getResources().getColorStateList(R.drawable.shouc_text_selector));
                dialog_demand_mode.setBackgroundResource(R.mipmap.demand_realtime);
            } else {
                dialog_demand_mode.setBackgroundResource(R.mipmap.demand_reservation);
                SoundPlayUtils.newInstance().play(4);
                dialog_demand_signup.setTextColor(mContext.getResources().getColorStateList(R.drawable.nickename_text_selector));
            }
            dialog_demand_type.setText(bean.getTypes().toString());
            dialog_demand_effective_time.setText(bean.getEndtime());
            dialog_demand_content.setText(bean.getRequirement());
        }
    }

    private void startCountDownTimer() {
        // Runs 30 s with 1 s ticks. The timer is not kept, so it runs to the end even after a
        // button has closed the dialog.
        CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Shows whole seconds left, truncated, so 29400 ms shows "29s".
                dialog_demand_countdown.setText((millisUntilFinished / 1000) + "s");

            }

            public void onFinish() {
                dismiss();
            }
        };
        countDownTimer.start();
    }
}
