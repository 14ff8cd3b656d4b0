package com.velderen.view.activity;

import android.view.View;

import com.velderen.base.BaseActivity;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;

/**
 * 添加好友
 */
@ContentView(R.layout.activity_addfirends)
public class AddFirendsActivity extends BaseActivity {
    @Override
    protected void setTitle() {
        // The base title setup runs first, then this bar is configured. The back arrow is set
        // before the listener so the listener attaches.
        super.setTitle();
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("添加好友").build();
    }
}
