/*
 * Static screen whose layout comes from the ContentView annotation. The only code sets up the
 * title bar with a back arrow that closes the activity and a fixed center title.
 */
package com.velderen.view.activity;

import android.view.View;

import com.velderen.base.BaseActivity;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;

/**
 * 关于都可信
 */
@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @Override
    protected void setTitle() {
        // The image is set before the listener so the left area is visible and the click handler
        // actually gets attached.
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("关于都可信").build();
    }
}
