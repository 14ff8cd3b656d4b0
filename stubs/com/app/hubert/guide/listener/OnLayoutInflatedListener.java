// Stand-in for com.app.hubert.guide.listener.OnLayoutInflatedListener (NewbieGuide library), which is not served here.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * 引导页布局加载完成的回调，可在这里给布局里的控件设置监听。
 */
public interface OnLayoutInflatedListener {

    /**
     * @param view       引导页布局（setLayoutRes 指定的布局）
     * @param controller 当前引导层的控制器
     */
    void onLayoutInflated(View view, Controller controller);
}
