/*
 * Runs the real-name verification screen. At start it asks the presenter for the current status
 * and shows one of four layouts through showStatus. Submitting a name and ID number switches to
 * the under-review layout, sends both to the presenter and starts a 10-second countdown. The
 * presenter's result callbacks only store their message in successInfo or erorInfo, and the
 * countdown's onFinish chooses the success or failure layout from those. Separately, a Timer posts
 * message 1 to mHandler after delay, which hides the name input layout.
 */
package com.velderen.view.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.mvp.contract.IDCardContract;
import com.velderen.mvp.presenter.IDCardPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 实名认证界面
 * <p/>
 * 实名认证状态分为未认证、审核中、审核通过、审核失败、提交或者重新提交之后需要延迟10秒才能获取到结果
 */
@ContentView(R.layout.activity_real_name)
public class RealNameAuthenticationActivity extends BaseMvpActivity<IDCardPresenter, IDCardContract.IDCardView> implements IDCardContract.IDCardView {


    /**
     * 20000 ms; both timers use it to wait before the name input layout is hidden.
     */
    private long delay = 20 * 1000;
    /**
     * The pending hide timer; the resubmit path cancels and replaces it, and onDestroy cancels it.
     */
    private Timer mTimer;
    @ViewInject(R.id.real_name_number_input)
    EditText real_name_number_input;
    @ViewInject(R.id.real_name_name_input)
    EditText real_name_name_input;
    @ViewInject(R.id.real_name_number_del)
    ImageView real_name_number_del;
    @ViewInject(R.id.real_name_name_del)
    ImageView real_name_name_del;
    @ViewInject(R.id.real_name_name_layout)
    LinearLayout real_name_name_layout;
    @ViewInject(R.id.real_name_name_commit)
    Button real_name_name_commit;
    @ViewInject(R.id.real_name_under_review_layout)
    LinearLayout real_name_under_review_layout;
    @ViewInject(R.id.real_name_successful_review_layout)
    LinearLayout real_name_successful_review_layout;
    @ViewInject(R.id.real_name_audit_failure_layout)
    LinearLayout real_name_audit_failure_layout;
    @ViewInject(R.id.real_name_count_down_tv)
    TextView real_name_count_down_tv;
    @ViewInject(R.id.successful_review_tv)
    ShimmerTextView successful_review_tv;
    /**
     * One Shimmer serves both shimmer text views; onDestroy sets it to null, which the countdown's
     * onFinish checks so that it stops after the activity is destroyed.
     */
    private Shimmer mShimmer;
    @ViewInject(R.id.real_name_under_review)
    ShimmerTextView real_name_under_review;


    @ViewInject(R.id.reason_for_failure)
    TextView reason_for_failure;
    @ViewInject(R.id.real_name_renew_commit)
    Button real_name_renew_commit;

    @ViewInject(R.id.not_certified_layout)
    RelativeLayout not_certified_layout;
    /**
     * Message from a successful submit; cleared before each submit so only the latest reply
     * decides the outcome.
     */
    private String successInfo;

    private LoadingDialog loadingDialog;
    @Override
    protected IDCardPresenter CreatePresenter() {
        return new IDCardPresenter();
    }

    @Override
    protected void initView() {
        // Shown and dismissed through showLoading and hideLoading.
        loadingDialog=new LoadingDialog(this).buildLoadingDialog();
        mShimmer=new Shimmer();
        mPresenter.checkIsRealName();
        setTextChangedListener(real_name_name_input, real_name_name_del);
        setTextChangedListener(real_name_number_input, real_name_number_del);
        setFilters(real_name_name_input, 10);
        setFilters(real_name_number_input, 19);
        setOnClikListener(real_name_name_del, real_name_number_del,
                real_name_name_commit, real_name_renew_commit);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.real_name_number_del:
                real_name_number_input.setText("");
                break;
            case R.id.real_name_name_del:
                real_name_name_input.setText("");
                break;
            case R.id.real_name_name_commit:
                String name = getEdtText(real_name_name_input);

                String num = getEdtText(real_name_number_input);

                // The ID number is checked first, so with both fields empty only the ID number
                // message is shown.
                if (isEmpty(num)) {
                    ToastUtils.error("请填写身份证号码");
                } else if (isEmpty(name)) {
                    ToastUtils.error("请填写姓名");
                } else {
                    // Under review shows at once, and both result fields are cleared so that
                    // onFinish reads only this submit's reply.
                    showStatus(2);
                    successInfo = null;
                    erorInfo = null;
                    mPresenter.addFastMyCard(num, name);
                    // If no reply has arrived when the 10 seconds run out, both fields are still
                    // empty and onFinish leaves the under-review layout in place.
                    startCountDownTimer();
                }
                break;
            case R.id.real_name_renew_commit:
                // Brings the input form back in place of the failure layout; the old timer is
                // cancelled before a new one is scheduled, so the name layout is hidden again
                // after delay.
                not_certified_layout.setVisibility(View.VISIBLE);
                real_name_audit_failure_layout.setVisibility(View.GONE);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer=new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }, delay);
                break;
        }
    }

    @Override
    public void checkIsRealNameSuccess(String isChecked) {
//         0未认证 1正在审核 2审核成功 3审核失败
        switch (Integer.valueOf(isChecked)) {
            case 0:
                showStatus(0);
                break;
            case 1:
                showStatus(2);
                break;
            case 2:
                showStatus(1);
                break;
            case 3:
                showStatus(3);
                break;
        }
    }

    @Override
    public void addFastMyCardSuccess(String msg) {
        // Only stored; the countdown's onFinish reads it.
        this.successInfo = msg;
    }

    private String erorInfo;

    @Override
    public void addFastMyCardEror(String eror) {
        // Only stored; onFinish shows it as the failure reason when successInfo is empty.
        this.erorInfo = eror;
    }

    /**
     * Layout codes: 0 is the input form, 1 passed, 2 under review and 3 failed. Each case shows
     * its own layout and hides the other three.
     */
    private void showStatus(int type) {
        switch (type) {
            case 0:
                not_certified_layout.setVisibility(View.VISIBLE);
//                延迟之后隐藏姓名输入布局
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }, delay);

                real_name_successful_review_layout.setVisibility(View.GONE);
                real_name_under_review_layout.setVisibility(View.GONE);
                real_name_audit_failure_layout.setVisibility(View.GONE);
                break;
            case 1:
                real_name_successful_review_layout.setVisibility(View.VISIBLE);
                not_certified_layout.setVisibility(View.GONE);
                real_name_under_review_layout.setVisibility(View.GONE);
                real_name_audit_failure_layout.setVisibility(View.GONE);
                // The shimmer is cancelled before it restarts, so it moves off the under-review
                // text and onto the success text.
                mShimmer.cancel();
                mShimmer.start(successful_review_tv);
                break;
            case 2:
                real_name_under_review_layout.setVisibility(View.VISIBLE);
                not_certified_layout.setVisibility(View.GONE);
                real_name_successful_review_layout.setVisibility(View.GONE);
                real_name_audit_failure_layout.setVisibility(View.GONE);
                mShimmer.start(real_name_under_review);
                break;
            case 3:
                real_name_audit_failure_layout.setVisibility(View.VISIBLE);
                not_certified_layout.setVisibility(View.GONE);
                real_name_successful_review_layout.setVisibility(View.GONE);
                real_name_under_review_layout.setVisibility(View.GONE);
                mShimmer.cancel();
                break;
        }
    }

    private void startCountDownTimer() {
        // Runs for 10000 ms and ticks every 1000 ms. Integer division drops the fraction, so 9500
        // ms left shows "9".
        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                real_name_count_down_tv.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                if (mShimmer == null) {
                    return;
                }

                // Success is checked first; if both fields are empty, the screen stays as it is.
                if (!isEmpty(successInfo)) {
                    showStatus(1);
                } else if (!isEmpty(erorInfo)) {
                    showStatus(3);
                    reason_for_failure.setText(erorInfo);
                }
            }
        }.start();
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("实名认证");
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled. The Timer runs on its own thread and reaches the views
            // through this handler.
            if (msg.what == 1) {
                real_name_name_layout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels the shimmer and the timer after the base class teardown, and sets both to null.
        super.onDestroy();
        if (mShimmer != null) {
            mShimmer.cancel();
            mShimmer = null;
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }
}
