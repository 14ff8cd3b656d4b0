package com.velderen.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示: shows a short Toast with the given text. The four kinds (info, success, error,
 * warning) name the meaning of the message; they all show it the same way. setContext must be
 * called first (BaseApplication does it), and the methods must run on the main thread.
 */
public class ToastUtils {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /** 普通提示 */
    public static void info(String msg) {
        show(msg);
    }

    /** 成功提示 */
    public static void success(String msg) {
        show(msg);
    }

    /** 错误提示 */
    public static void error(String msg) {
        show(msg);
    }

    /** 警告提示 */
    public static void warning(String msg) {
        show(msg);
    }

    private static void show(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
