package com.velderen.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Signature on another user's page: collapsed to 2 lines
 * with a "展开/收起" toggle (see {@link ExpandableTextView}).
 */
public class InquirOtherExpandableTextView extends ExpandableTextView {

    private static final int COLLAPSED_LINES = 2;

    public InquirOtherExpandableTextView(Context context) {
        this(context, null);
    }

    public InquirOtherExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InquirOtherExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, COLLAPSED_LINES);
    }
}
