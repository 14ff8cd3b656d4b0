/*
 * setLabels rebuilds the children, then the measure pass walks the visible ones to work out the
 * rows, putting the spacing gap only between neighbouring labels and between rows, never at the
 * edges. onLayout repeats the same walk to place each label. The two wrap tests have to stay
 * equivalent, or labels would be placed on rows other than the ones measured.
 */
package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of labels as small rounded TextViews laid out left to right in rows that wrap
 * when the next label no longer fits the width.
 */
public class LabelsView extends ViewGroup {

    /**
     * Gap between two labels, horizontally and vertically (px).
     */
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once here, so a later density change does not update it.
        spacing = dp(6);
    }

    /**
     * The int cast truncates: 6 dp at density 1.5 gives 9 px, and 8.5 px would become 8.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Replaces the shown labels with one TextView per entry, in list order.
     */
    public void setLabels(List<String> labels) {
        // Runs first, so a null or empty list leaves the view empty.
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            addView(createLabel(label));
        }
    }

    private TextView createLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setSingleLine(true);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setTextColor(Color.parseColor("#666666"));
        label.setPadding(dp(8), dp(3), dp(8), dp(3));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(10));
        // The border width is 1 raw pixel, not dp, unlike the other sizes.
        background.setStroke(1, Color.parseColor("#CCCCCC"));
        label.setBackground(background);
        // These plain layout params carry no margins; spacing alone separates the labels.
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The gap is counted only when the row already holds a label. Example: maxWidth 200,
            // spacing 9 and labels 90 wide: the second gives 90 + 9 + 90 = 189 and stays; the
            // third gives 189 + 9 + 90 = 288 > 200 and wraps.
            if (lineWidth > 0 && lineWidth + spacing + w > maxWidth) {
                // Wraps to a new row.
                usedWidth = Math.max(usedWidth, lineWidth);
                // The row gap is added only when another row follows.
                totalHeight += lineHeight + spacing;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + w;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        // The last row is added without a trailing gap.
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already holds the gap after the previous label (see x += w + spacing), so this
            // equals lineWidth + spacing + w > available width in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            // With no margins, the label's top-left corner is exactly (x, y).
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
