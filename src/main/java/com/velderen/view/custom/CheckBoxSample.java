/*
 * Keeps a single checked flag behind the Checkable methods and turns it into pixels in onDraw.
 * Both toggle and setChecked go through one guard that repaints only when the flag really changes.
 * Every drawn size comes from the smaller side of the padded content area, so the mark stays round
 * and centred whatever the view's shape.
 */
package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box drawn on a Canvas: a grey ring when unchecked, a filled circle with a white
 * tick when checked. It does not toggle itself on click; its host calls {@link #toggle()}.
 */
public class CheckBoxSample extends View implements Checkable {

    /**
     * Only the unchecked ring uses this paint; fillPaint and tickPaint are used only in the
     * checked state.
     */
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so it is reset before new points are added or old segments would pile
     * up.
     */
    private final Path tickPath = new Path();
    private boolean checked;

    public CheckBoxSample(Context context) {
        this(context, null);
    }

    public CheckBoxSample(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxSample(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts 1.5 dp to pixels by screen density; at density 2 the ring stroke is 3 px and
        // the tick, 1.5 times wider, is 4.5 px.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#BBBBBB"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#3F8EF7"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(stroke * 1.5f);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(Color.WHITE);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips invalidate when the state is unchanged, so repeated setChecked(true) calls do not
        // redraw.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 60x40 view with 4 px padding on each side gives min(52, 32) = 32.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Zero or negative when the padding takes up the whole view; nothing is drawn.
        if (size <= 0) {
            return;
        }
        // Centres in the padded area, not in the square: in the 60x40 example cx = 4 + 26 = 30 and
        // cy = 4 + 16 = 20.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Pulls the radius in by half the stroke so the stroke's outer edge lands on size/2 and is
        // not clipped; with size 32 and a 3 px stroke the radius is 14.5.
        float radius = size / 2f - ringPaint.getStrokeWidth() / 2f;
        if (!checked) {
            canvas.drawCircle(cx, cy, radius, ringPaint);
            return;
        }
        // The fill has no stroke, so it uses the full size/2.
        canvas.drawCircle(cx, cy, size / 2f, fillPaint);
        tickPath.reset();
        // Tick points are fractions of size: with size 32 at (30, 20) the tick runs from (22, 20)
        // down to (28.08, 26.08) and up to (38.32, 14.88).
        tickPath.moveTo(cx - size * 0.25f, cy);
        tickPath.lineTo(cx - size * 0.06f, cy + size * 0.19f);
        tickPath.lineTo(cx + size * 0.26f, cy - size * 0.16f);
        canvas.drawPath(tickPath, tickPaint);
    }
}
