/*
 * Draws a progress ring. setMax and setProgress store clamped values and call postInvalidate,
 * which queues a redraw. onDraw then fits the largest square inside the padding, centres it, and
 * paints the full ring followed by the progress arc on the same bounds.
 */
package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Round progress bar drawn on a Canvas: a grey ring with an arc over it, clockwise from the top,
 * covering progress / max of the circle.
 */
public class SimpleRoundProgress extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int max = 100;
    private int progress;

    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3F8EF7"));
    }

    public void setMax(int max) {
        // max is kept at 1 or more, so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        postInvalidate();
    }

    /**
     * Clamped to 0..max; may be called from any thread.
     */
    public void setProgress(int progress) {
        // Clamping uses the max stored at the time of the call, so a new max should be set before
        // the progress that depends on it.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting the bounds by half its width keeps the
        // whole ring inside the square.
        float half = ringPaint.getStrokeWidth() / 2;
        // Side of the square is the smaller content dimension. For example, a 200x120 view with no
        // padding gives a size of 120.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        // Centres the square on the longer axis. In the 200x120 example, left is (200 - 120) / 2 =
        // 40.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(arcBounds, ringPaint);
        // Starting at -90 degrees puts the arc's start at the top. The 360f makes the sweep a
        // float, so 25 of 100 sweeps 90 degrees, a quarter circle.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
    }
}
