// Stand-in for com.app.hubert.guide.core.GuideLayout (NewbieGuide library), which is not served here.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * 一页引导的视图：半透明背景挖空高亮区域，提示布局作为子 View 盖在上面；
 * 拦下所有触摸，不让下面的界面响应。
 */
class GuideLayout extends FrameLayout {
    /**
     * Fixed dimming colour; the library lets each page choose its own through
     * GuidePage.setBackgroundColor.
     */
    private static final int BACKGROUND_COLOR = 0xb2000000;

    private final GuidePage page;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ViewTreeObserver.OnGlobalLayoutListener relayout = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            invalidate();
        }
    };

    GuideLayout(Context context, GuidePage page) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(BACKGROUND_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 被高亮的 View 布局变化后重画挖空区域
        getViewTreeObserver().addOnGlobalLayoutListener(relayout);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(relayout);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        for (HighLight highLight : page.getHighLights()) {
            highLight.addToPath(path, this);
        }
        canvas.drawPath(path, paint);
    }
}
