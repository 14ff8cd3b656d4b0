/*
 * Static helpers that run fixed-length animations on a given View. The show methods make the view
 * VISIBLE before the animation starts. The hide methods set it GONE only in the animation end
 * callback, so the view stays drawn while it moves out. The title and bottom helpers leave
 * visibility alone and rely on fill-after to hold the view at its end offset.
 */
package com.velderen.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.velderen.view.activity.R;

public class AnimUtils {

    /**
     * 缩放动画
     *
     * @param v     执行动画的view
     * @param start 起始比例
     * @param end   结束比例
     */
    public static void startScaleTo(final View v, float start, float end) {
        // Animates a value from start to end over 500 ms. Each frame, the value sets the X scale
        // directly and the Y scale as 0.4 + 0.6 * value, so Y never shrinks as far as X: 0 gives X
        // 0 and Y 0.4, and 0.5 gives X 0.5 and Y 0.7.
        ValueAnimator va = ValueAnimator.ofFloat(start, end);
        va.setDuration(500);
        va.start();
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                v.setScaleX(scale);
                v.setScaleY(0.4f + 0.6f * scale);
            }
        });
    }

    /**
     * 平移动画
     */
    public static void showAnim(final View view) {
        TranslateAnimation mShowAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);//从上方（-1.0f）移动到自身位置（0.0f）

        mShowAnim.setDuration(500);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(mShowAnim);
    }
    public static void hiddenAnim(final View view) {
        TranslateAnimation hiddenAmin = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1.5f);//从自身位置（0.0f）移动到父布局上方（-1.5f）
        hiddenAmin.setDuration(500);
        view.startAnimation(hiddenAmin);
        hiddenAmin.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }});
    }

    public static void showXMLAnim(View view, Context context) {
        // The motion comes from the push_up_in resource, but its duration is overridden to 500 ms
        // here; hiddenXMLAnim does the same with push_up_out.
        Animation mShowAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_in);
        mShowAnim.setDuration(500);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(mShowAnim);
    }

    public static void hiddenXMLAnim(final View view, Context context) {
        Animation mHiddenAnim = AnimationUtils.loadAnimation(context, R.anim.push_up_out);
        mHiddenAnim.setDuration(500);
        mHiddenAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }});
        view.startAnimation(mHiddenAnim);
    }

    /**
     * 标题动画的显示与隐藏
     *
     * @param view_title 要动画的View
     * @param isVisiable 是否可见
     */
    public static void ShowOrHideTitle(View view_title, boolean isVisiable) {
        TranslateAnimation animation = null;
        if (isVisiable) {
            // Offsets are in pixels taken from the view's current height, so a view that has not
            // been laid out yet (height 0) does not move. Showing slides down from one height
            // above; hiding slides up by one height.
            animation = new TranslateAnimation(0, 0, -view_title.getHeight(), 0);
        } else {
            animation = new TranslateAnimation(0, 0, 0, -view_title.getHeight());
        }
        animation.setDuration(400);
        // Keeps the end offset after the animation. This moves only the drawing; the view's layout
        // position and touch area stay where they were.
        animation.setFillAfter(true);
        view_title.startAnimation(animation);
    }

    /**
     * 底部动画的显示与隐藏
     *
     * @param view_bottom 要动画的View
     * @param isVisiable  是否可见
     */
    public static void ShowOrHideBottom(View view_bottom, boolean isVisiable) {
        TranslateAnimation animation = null;
        if (isVisiable) {
            // Mirror of ShowOrHideTitle: the view moves down by its own height to hide and comes
            // back up from there to show.
            animation = new TranslateAnimation(0, 0, view_bottom.getHeight(), 0);
        } else {
            animation = new TranslateAnimation(0, 0, 0, view_bottom.getHeight());
        }
        animation.setDuration(400);
        animation.setFillAfter(true);
        view_bottom.startAnimation(animation);
    }
}
