/*
 * Draws one straight line between two configurable points, with a filled dot centred on the start
 * point. The constructor reads the points, dot radius, line width and other values from the
 * MemberGrowingUpView styleable attributes, falling back to the field defaults. It then builds the
 * two paints once, and onDraw only reuses them.
 */
package com.velderen.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.velderen.view.activity.R;

public class MemberGrowingUpView extends View {

    private Context mContext;
    private int lineStartX = 0;
    /**
     * Defaults are raw pixel values, not dp, and apply only when the matching attribute is absent.
     */
    private int lineStartY = 230;
    private int lineEndX = 640;
    private int lineEndY = 0;
    private int radius = 3;
    private int smallBallX = 0;
    private int smallBallY = 0;
    private int width = 3;
    private int progress = 40;
    private Paint linePaint;
    private Paint dotPaint;

    public MemberGrowingUpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs);
    }

    /**
     * The TypedArray is recycled right after reading, so every value must be copied into a field
     * before that.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MemberGrowingUpView);

        lineStartX = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_lineStartX, lineStartX);
        lineStartY = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_lineStartY, lineStartY);
        lineEndX = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_lineEndX, lineEndX);
        lineEndY = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_lineEndY, lineEndY);
        radius = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_radius, radius);
        width = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_width, width);
        progress = typedArray.getInt(R.styleable.MemberGrowingUpView_progress, progress);
        smallBallX = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_smallBallX, smallBallX);
        smallBallY = typedArray.getDimensionPixelSize(R.styleable.MemberGrowingUpView_smallBallY, smallBallY);

        typedArray.recycle();
        intiPaint();
    }

    private void intiPaint(){
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        // drawLine uses the stroke width as the line thickness regardless of the FILL style.
        linePaint.setStrokeWidth(width);
        linePaint.setColor(Color.parseColor("#FFCFA972"));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStrokeWidth(width);
        dotPaint.setColor(Color.parseColor("#FF40AEED"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(lineStartX,lineStartY,lineEndX,lineEndY,linePaint);
        // Drawn after the line so the dot sits on top of the line's start.
        canvas.drawCircle(lineStartX,lineStartY,radius,dotPaint);
    }
}
