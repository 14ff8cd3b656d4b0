/*
 * Builds a date-time picker dialog, styled with one shared color, and shows it at once. The dialog
 * has six labeled wheels from year to second, and the caller's listener receives the chosen date.
 * A separate helper turns a Date into a "yyyy-MM-dd HH:mm:ss" string, for example to display the
 * picker's result.
 */
package com.velderen.utils;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.velderen.view.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 获取时间的选择器
 *
 */
public class TimePickerUtils {
    /**
     * 显示时间的选择器
     * @param context   上下文的参数
     * @param listener  时间选择的回调
     */
    public static void showTime(Context context ,TimePickerView.OnTimeSelectListener listener){
        // The six booleans in setType enable the year, month, day, hour, minute and second columns
        // in that order, matching the six labels set below. isCyclic lets each wheel wrap from its
        // last value back to its first.
        TimePickerView pvTime = new TimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, true})
                .setCancelText("取消")
                .setCancelColor(context.getResources().getColor(R.color.cornflowerblue))
                .setSubmitText("确定")
                .setSubmitColor(context.getResources().getColor(R.color.cornflowerblue))
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setTitleColor(context.getResources().getColor(R.color.cornflowerblue))
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();

        pvTime.show();
    }

    /**
     * 将时间格式化为 yyyy-MM-dd HH:mm:ss 字符串
     */
    public static String getTime(Date d){
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between callers. It uses the device's default locale and time zone, and HH is the
        // 24-hour clock, so 3 PM prints as 15.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(d);
    }
}
