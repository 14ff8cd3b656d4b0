/*
 * A one-minute countdown that locks a verification-code button and shows the remaining seconds on
 * it, then unlocks the button and restores its text and look. Callers must call start() on the
 * instance to begin, and each one-second tick rewrites the button.
 */
package com.velderen.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.velderen.view.activity.R;

/**
 * @describe 倒计时工具类
 */
public class CountDownTimerUtils extends CountDownTimer {
    private Button mButoton;
    private Context context;

    /**
     * 总共60秒，每1秒倒计时一次
     *
     * @param context 上下文
     * @param button  倒计时按钮
     */
    public CountDownTimerUtils(Context context, Button button) {
        super(60000, 1000);
        this.context = context;
        this.mButoton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButoton.setClickable(false);
        mButoton.setEnabled(false);
        mButoton.setFocusableInTouchMode(false);
        mButoton.setFocusable(false);
        // Whole seconds come from integer division, e.g. 59999 ms gives 59, so the first label
        // shows 59.
        mButoton.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        mButoton.setBackgroundResource(R.drawable.bg_identify_code_press);
        SpannableString spannableString = new SpannableString(mButoton.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        // Colours the first two characters red, which covers a two-digit number; below ten it
        // covers the digit and the character after it.
        spannableString.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mButoton.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mButoton.setText("重新获取验证码");
        mButoton.setClickable(true);
        mButoton.setFocusable(true);
        mButoton.setEnabled(true);
        mButoton.setTextColor(context.getResources().getColor(com.luck.picture.lib.R.color.white));
        mButoton.setBackgroundResource(R.drawable.bg_identify_code_normal);
    }
}
