// Stand-in for com.app.hubert.guide.model.HighLight (NewbieGuide library), which is not served here.
package com.app.hubert.guide.model;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 引导层上的一个高亮区域：在半透明背景上挖空目标 View 所在的位置。
 */
public class HighLight {

    /**
     * Only two shapes here; the library also has RECTANGLE and OVAL.
     */
    public enum Shape {
        CIRCLE, ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final int round;

    HighLight(View view, Shape shape, int round) {
        this.view = view;
        this.shape = shape;
        this.round = round;
    }

    /**
     * 把高亮形状加到 path 上，坐标相对于 parent（引导层所在的视图）。
     * 目标 View 还没有布局或不在窗口中时不加。
     */
    public void addToPath(Path path, View parent) {
        if (view == null || view.getWindowToken() == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] target = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(target);
        parent.getLocationInWindow(origin);
        float left = target[0] - origin[0];
        float top = target[1] - origin[1];
        RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
        if (shape == Shape.CIRCLE) {
            float radius = Math.max(rect.width(), rect.height()) / 2f + round;
            path.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, round, round, Path.Direction.CW);
        }
    }
}
