package com.velderen.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Requirement text of the demand details page (需求要求): collapsed to 3 lines
 * with a "展开/收起" toggle (see {@link ExpandableTextView}).
 */
public class AnnounDeatailsExpandableTextView extends ExpandableTextView {

    private static final int COLLAPSED_LINES = 3;

    public AnnounDeatailsExpandableTextView(Context context) {
        this(context, null);
    }

    public AnnounDeatailsExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnounDeatailsExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, COLLAPSED_LINES);
    }
}
