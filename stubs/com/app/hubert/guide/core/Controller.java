// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide library), which is not served here.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * 引导层控制器：把各引导页依次盖在 Activity 的 DecorView 上，最后一页结束后移除。
 * 标签显示过一次后记在 SharedPreferences 里，除非 alwaysShow，否则不再显示。
 */
public class Controller {
    private static final String SP_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> guidePages;
    private final SharedPreferences sp;
    private GuideLayout currentLayout;
    private int current;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.alwaysShow = builder.alwaysShow;
        this.guidePages = builder.guidePages;
        this.sp = activity.getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * 显示第一页；标签已显示过且不是 alwaysShow 时什么都不做。
     */
    public void show() {
        if (guidePages.isEmpty()) {
            return;
        }
        // The stub stores a boolean flag under the label, so a labelled guide shows at most once
        // unless alwaysShow is set. NewbieGuide instead keeps an int count of shows under the
        // label and compares it with the builder's showCounts.
        if (!alwaysShow && label != null && sp.getBoolean(label, false)) {
            return;
        }
        if (label != null) {
            sp.edit().putBoolean(label, true).apply();
        }
        showPage(0);
    }

    /**
     * 显示第 position 页（替换当前页）；超出范围时移除引导层。
     */
    public void showPage(int position) {
        if (position < 0 || position >= guidePages.size()) {
            remove();
            return;
        }
        current = position;
        GuidePage page = guidePages.get(position);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        GuideLayout layout = new GuideLayout(activity, page);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidePages.get(current).isEverywhereCancelable()) {
                    showNext();
                }
            }
        });
        View content = null;
        if (page.getLayoutResId() != 0) {
            content = LayoutInflater.from(activity).inflate(page.getLayoutResId(), layout, false);
            layout.addView(content);
            for (int id : page.getClickToDismissIds()) {
                View v = content.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showNext();
                        }
                    });
                }
            }
        }
        if (currentLayout != null) {
            decor.removeView(currentLayout);
        }
        decor.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
        }
    }

    /**
     * 移除引导层
     */
    public void remove() {
        if (currentLayout != null && currentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
    }

    private void showNext() {
        showPage(current + 1);
    }
}
