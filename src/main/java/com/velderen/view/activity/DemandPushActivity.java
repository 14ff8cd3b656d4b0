/*
 * Shows one pushed demand in a popup-style activity that closes itself after a 30-second
 * countdown. initView reads the PushDemandBean from the "demand" extra and starts the timer.
 * initData fills the views and vibrates. widgetClick handles the not-interested, sign-up and
 * open-details taps. Sign-up posts with the stored token: an integer result shows an error toast
 * or opens the login screen, and a successful bean closes the popup.
 */
package com.velderen.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.base.BaseJavaBean;
import com.velderen.bean.PushDemandBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.DistanceUtils;
import com.velderen.utils.ToastUtils;
import com.velderen.utils.VibratorUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * des:需求推送
 */
@ContentView(R.layout.popupwindow_demand_push)
public class DemandPushActivity extends BaseActivity {

    @ViewInject(R.id.popupwindow_demand_type)
    private TextView dialog_demand_type;
    @ViewInject(R.id.popupwindow_demand_mode)
    private ImageView dialog_demand_mode;
    @ViewInject(R.id.popupwindow_demand_title)
    private TextView dialog_demand_title;
    @ViewInject(R.id.popupwindow_demand_time)
    private TextView dialog_demand_time;
    @ViewInject(R.id.popupwindow_demand_address)
    private TextView dialog_demand_address;
    @ViewInject(R.id.popupwindow_demand_distance)
    private TextView dialog_demand_distance;
    @ViewInject(R.id.popupwindow_demand_effective_time)
    private TextView dialog_demand_effective_time;
    @ViewInject(R.id.popupwindow_demand_countdown)
    private TextView dialog_demand_countdown;
    @ViewInject(R.id.popupwindow_demand_not_interested)
    private TextView dialog_demand_not_interested;
    @ViewInject(R.id.popupwindow_demand_signup)
    private TextView dialog_demand_signup;
    @ViewInject(R.id.popupwindow_demand_content)
    private TextView dialog_demand_content;
    @ViewInject(R.id.demand_push_layout)
    private LinearLayout demand_push_layout;
    /**
     * Read from the "demand" extra; null when that extra is absent.
     */
    private PushDemandBean bean;
    /**
     * Kept so onDestroy can cancel the countdown.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initView() {
        // Touching outside the window does not close it; only the buttons or the timer do.
        setFinishOnTouchOutside(false);

        bean = (PushDemandBean) getIntent().getSerializableExtra("demand");

        // The whole layout is clickable too, and a tap on it opens the demand details.
        setOnClikListener(dialog_demand_not_interested, dialog_demand_signup,demand_push_layout);
        startCountDownTimer();
    }

    @Override
    protected void initData() {
        if (bean != null) {
            // A demand mode containing "real-time" selects the realtime icon and one sign-up text
            // colour; every other mode gets the reservation icon and the other colour.
            if (bean.getDemandmode().contains("实时")) {
                dialog_demand_signup.setTextColor(Color.parseColor("#FFEC6318"));
                dialog_demand_mode.setBackgroundResource(R.mipmap.demand_realtime);
            } else {
                dialog_demand_signup.setTextColor(Color.parseColor("#FF40AEED"));
                dialog_demand_mode.setBackgroundResource(R.mipmap.demand_reservation);
            }
            VibratorUtils.newInstance().vib();
            dialog_demand_title.setText(bean.getSsmdsy());
            dialog_demand_time.setText(bean.getStarttime());
            dialog_demand_address.setText(bean.getAddress());
            dialog_demand_type.setText(bean.getDemandtype());
            // Distance is worked out by DistanceUtils from the demand's longitude and latitude.
            dialog_demand_distance.setText(DistanceUtils.getDistance(bean.getLongitude(), bean.getLatitude()));
            dialog_demand_effective_time.setText(bean.getEndtime());
            dialog_demand_content.setText(bean.getContent());
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.popupwindow_demand_not_interested:
                finish();
                break;
            case R.id.popupwindow_demand_signup:
                enrollOneSupdem(bean.getSupdemid());
                break;
            case R.id.demand_push_layout:
                if (bean !=null){
                    // The details screen receives the demand id as "supdemid" and the title text
                    // as "name".
                    Bundle bundle = new Bundle();
                    bundle.putString("supdemid",bean.getSupdemid());
                    bundle.putString("name",bean.getSsmdsy());
                    $startActivity(AnnouncementDetailsActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * 报名
     * @param supdemId
     */
    public void enrollOneSupdem(String supdemId){
        // The token comes from the stored current-user record, and the request is sent only when
        // isTokenEmpty returns false.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        if(!isTokenEmpty()){
            OkHttpManager.getInstance().httpPostAsy("http://api.example/api/Supdem/enrollOneSupdem",
                    BaseJavaBean.class, new OkHttpCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            // An Integer result is a status code rather than a parsed bean. Codes
                            // 10001–10005 and 10008–10010 show error toasts, 1003 opens the
                            // password login screen, and any other code does nothing.
                            if (o instanceof Integer) {
                                switch ((int) o) {
                                    case 10001:
                                        ToastUtils.error("此需求不存在");
                                        break;
                                    case 10002:
                                        ToastUtils.error("你已报名此需求");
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
                                    case 1003:
                                        $startActivity(AdminAndPassWordLoginActivity.class);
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
                                }
                            } else {
                                // A successful bean shows the server message and closes the popup;
                                // an unsuccessful one leaves the popup open with no message.
                                BaseJavaBean bean = (BaseJavaBean) o;
                                if (bean.isSuccess()) {
                                    ToastUtils.success(bean.msg);
                                    DemandPushActivity.this.finish();
                                }
                            }
                        }
                    }, "token", token, "supdemid", supdemId, "state", "on");
        }
    }

    //初始化倒计时
    private void startCountDownTimer(){
        // Runs for 30000 ms and ticks every 1000 ms. The label shows whole seconds left by integer
        // division, so 29500 ms reads "29s". When time runs out the activity finishes.
        countDownTimer = new CountDownTimer(30000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                dialog_demand_countdown.setText((millisUntilFinished / 1000)+"s");
            }
            public void onFinish(){
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and the automatic finish once the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
