/*
 * Splash screen that routes by network and first-run state. With no connection it opens the
 * disconnection screen at once. Otherwise, after 2000 ms, it opens the navigation pages on the
 * first launch and the menu afterwards. The first-run flag is cleared as soon as the navigation
 * target is chosen, not when those pages are finished.
 */
package com.velderen.view.activity;

import android.content.Intent;

import com.velderen.base.BaseActivity;
import com.velderen.utils.NetWorkStatUtils;
import com.velderen.utils.SharedPreferencesUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;

/**
 * Description:加载欢迎页面
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {


    boolean firstFlag;
    private Timer timer;

    @Override
    protected void initView() {
        firstFlag = (boolean) SharedPreferencesUtil.getInctance("firstFlag").get("first", true);
        // Set to true on every launch, whatever was stored before.
        SharedPreferencesUtil.getInctance("firstLogin").put("firstLogin", true);
        if (!NetWorkStatUtils.getInstance().isNetworkConnected()) {
            $startActivity(NetworkDisconnectionActivity.class);
            finish();
        } else {
            final Intent intent = new Intent();
            // firstFlag defaults to true when nothing is stored, so a fresh install sees the
            // navigation pages once.
            if (firstFlag) {
                intent.setClass(this, NavigationPageActivity.class);
                SharedPreferencesUtil.getInctance("firstFlag").put("first", false);
            } else {
                intent.setClass(this, MenuActivity.class);
            }
            // The jump waits 2000 ms, and the task runs on the Timer's thread rather than the main
            // thread. Leaving the screen first cancels it (onDestroy).
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside the task ends the Timer's thread after this single run.
                    timer.cancel();
                    startActivity(intent);
                    overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
