package com.velderen.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * "My demand" text of the personal page editor: collapsed to 3 lines
 * with a "展开/收起" toggle (see {@link ExpandableTextView}).
 */
public class DemandExpandableTextView extends ExpandableTextView {

    private static final int COLLAPSED_LINES = 3;

    public DemandExpandableTextView(Context context) {
        this(context, null);
    }

    public DemandExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DemandExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, COLLAPSED_LINES);
    }
}
