/*
 * Drives the shared title bar in an activity's layout. The constructor looks up its views once,
 * and chained setters change visibility and content in place, each returning this. An image shows
 * only for a resource id above 0 and a text only when non-empty; otherwise the view is GONE. The
 * left and right click listeners attach only if that side's image or text is already visible, so
 * content setters must be called first. The open-listen slot shows only when the current user
 * record in the database has listening on and the caller passes true. build() just returns the
 * root view.
 */
package com.velderen.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.view.activity.R;

/**
 * 标题栏辅助类
 *
 */
public class TitleBuilder {
    /**
     * Root of the title bar; build() returns it, but the activities here ignore the return value.
     */
    private View titleView;
    private ImageView base_title_left_img, base_title_center_img, base_title_right_img ;
    private TextView base_title_left_tv, base_title_center_tv , base_title_right_tv;
    /** 返回: the word that shows with the left image */
    private TextView base_title_left_word;
    private RelativeLayout base_title_left_layout, base_title_right_layout;
    private ImageView base_title_right_add;
    private RelativeLayout base_title_open_listen_layout;

    /**
     * Every view is looked up by id from the activity's current content. The activity must already
     * have set a layout containing these ids, or findViewById returns null and the later setters
     * cannot work.
     */
    public TitleBuilder(Activity act) {
        titleView = act.findViewById(R.id.base_title);

        base_title_left_img = (ImageView) act.findViewById(R.id.base_title_left_img);
        base_title_left_tv = (TextView) act.findViewById(R.id.base_title_left_tv);
        base_title_left_word = (TextView) act.findViewById(R.id.base_title_left_word);
        base_title_left_layout = (RelativeLayout) act.findViewById(R.id.base_title_left_layout);

        base_title_center_tv = (TextView) act.findViewById(R.id.base_title_center_tv);
        base_title_center_img = (ImageView) act.findViewById(R.id.base_title_center_img);
        base_title_right_img = (ImageView) act.findViewById(R.id.base_title_right_img);
        base_title_right_tv = (TextView) act.findViewById(R.id.base_title_right_tv);
        base_title_right_add = (ImageView) act.findViewById(R.id.base_title_right_add);

        base_title_right_layout = (RelativeLayout) act.findViewById(R.id.base_title_right_layout);
        base_title_open_listen_layout = (RelativeLayout)act.findViewById(R.id.base_title_open_listen_layout);
    }

    /**
     * 开启语音选项
     */
    public TitleBuilder setOpenListenHide(boolean isShow) {
        //当前用户开启了语音且需要显示时才显示该控件
        if(DbManagement.getInstance().query(CurrentUserDb.class).isOpenListen()&&isShow)
            base_title_open_listen_layout.setVisibility(View.VISIBLE);
        else
            base_title_open_listen_layout.setVisibility(View.GONE);
        return this;
    }

    /**
     * 左边图片
     */
    public TitleBuilder setLeftImageRes(int resid) {
        // An id of 0 or below hides the image, and setImageResource still receives that id.
        base_title_left_img.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        base_title_left_img.setImageResource(resid);
        // The caption word copies the image's visibility, so the arrow and its word appear or
        // vanish together.
        base_title_left_word.setVisibility(base_title_left_img.getVisibility());
        return this;
    }

    /**
     * 左边文字
     */
    public TitleBuilder setLeftText(String text) {
        // Null or "" hides the text with GONE so it takes no space; setText still runs with the
        // given value.
        base_title_left_tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE	: View.VISIBLE);
        base_title_left_tv.setText(text);
        return this;
    }

    /**
     * 左边布局的点击事件
     */
    public TitleBuilder setLeftTextOrImageListener(View.OnClickListener listener){
        // Reads the current visibility, so it must follow setLeftImageRes or setLeftText. If
        // neither is visible, no listener is attached and any earlier listener on the layout is
        // left unchanged.
        if(base_title_left_img.getVisibility()==View.VISIBLE||base_title_left_tv.getVisibility()==View.VISIBLE)
            base_title_left_layout.setOnClickListener(listener);
        return this;
    }
    /**
     * 中间文字
     */
    public TitleBuilder setMiddleTitleText(String title) {
        // Same rule as the left text: empty or null hides the center title.
        base_title_center_tv.setVisibility(TextUtils.isEmpty(title) ? View.GONE	: View.VISIBLE);
        base_title_center_tv.setText(title);
        return this;
    }

    /**
     * 中间图片
     */
    public TitleBuilder setMiddleTitleImg(int resid) {
        // Same id rule as the left image, but there is no caption to keep in step.
        base_title_center_img.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        base_title_center_img.setImageResource(resid);
        return this;
    }

    /**
     * 右边图片
     */
    public TitleBuilder setRightImageRes(int resid) {
        base_title_right_img.setVisibility(resid > 0 ? View.VISIBLE : View.GONE);
        base_title_right_img.setImageResource(resid);
        return this;
    }

    /**
     * 右边文字
     */
    public TitleBuilder setRightText(String text) {
        base_title_right_tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE	: View.VISIBLE);
        base_title_right_tv.setText(text);
        return this;
    }


    /**
     * 右边添加图片是否显示
     */
    public TitleBuilder setRightAddText(boolean isVisibility){
        // true shows the add icon and false hides it. Its visibility does not count toward
        // attaching the right-hand listener.
        base_title_right_add.setVisibility(isVisibility==true ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 右边布局的点击事件
     */
    public TitleBuilder setRightTextOrImageListener(View.OnClickListener listener){
        // Same order rule as the left side: call setRightImageRes or setRightText before this, or
        // the click is never attached.
        if(base_title_right_img.getVisibility() == View.VISIBLE || base_title_right_tv.getVisibility() == View.VISIBLE)
            base_title_right_layout.setOnClickListener(listener);
        return this;
    }

    public View build() {
        return titleView;
    }
}
