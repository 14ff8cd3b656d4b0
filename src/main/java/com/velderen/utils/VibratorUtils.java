/*
 * Process-wide singleton that holds the system vibrator service, obtained through the application
 * object. It plays one short fixed pattern once, or stops any vibration. The instance is created
 * lazily with double-checked locking.
 */
package com.velderen.utils;

import android.content.Context;
import android.os.Vibrator;

import com.velderen.app.BaseApplication;

/**
 * 为震动设备准备的工具类
 *
 */
public class VibratorUtils {
    /**
     * volatile so the double-checked lock in newInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile VibratorUtils instance;
    private Vibrator mVibrator ;
    /**
     * Timings are in milliseconds, starting with an off period: wait 50, then vibrate 50.
     */
    private long[] pattern = { 50, 50 }; // OFF/ON/OFF/ON...

    private VibratorUtils(){
        //获取系统设备可震动的服务
        mVibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static VibratorUtils newInstance(){
        if(instance==null){
            synchronized (VibratorUtils.class){
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if(instance==null)
                    instance = new VibratorUtils();
            }
        }
        return instance;
    }

    /**
     * 震动手机设备
     */
    public void vib(){
        //等待pattern时间，震动pattern时间，不重复
        mVibrator.vibrate(pattern,-1);
    }

    /**
     * 取消震动
     */
    public void cancel(){
        mVibrator.cancel();
    }
}
