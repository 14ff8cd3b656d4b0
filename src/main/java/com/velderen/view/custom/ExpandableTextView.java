package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown collapsed to a few lines with a "展开" toggle under it when it is longer; the toggle
 * switches between the full text ("收起") and the collapsed one. Subclasses only choose how many
 * lines the collapsed text keeps.
 */
public abstract class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TEXT_EXPAND = "展开";
    private static final String TEXT_COLLAPSE = "收起";

    private final int collapsedLines;
    private final TextView contentView;
    private final TextView toggleView;
    private boolean collapsed = true;
    /**
     * Set when the text or the state changed, so the next measure decides again whether the
     * toggle is needed.
     */
    private boolean relayout;

    protected ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr, int collapsedLines) {
        super(context, attrs, defStyleAttr);
        this.collapsedLines = collapsedLines;
        setOrientation(VERTICAL);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setLineSpacing(0, 1.2f);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(Color.parseColor("#3F8EF7"));
        toggleView.setText(TEXT_EXPAND);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(this);
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.END;
        addView(toggleView, toggleParams);
    }

    /**
     * Shows the text collapsed.
     */
    public void setText(CharSequence text) {
        collapsed = true;
        relayout = true;
        toggleView.setText(TEXT_EXPAND);
        contentView.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        toggleView.setText(collapsed ? TEXT_EXPAND : TEXT_COLLAPSE);
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measures the whole text first to learn its line count.
        toggleView.setVisibility(GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);
        contentView.setEllipsize(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView.getLineCount() <= collapsedLines) {
            return;
        }
        if (collapsed) {
            contentView.setMaxLines(collapsedLines);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        toggleView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
