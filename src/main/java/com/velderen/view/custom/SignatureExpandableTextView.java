package com.velderen.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Signature on the personal page editor: collapsed to 2 lines
 * with a "展开/收起" toggle (see {@link ExpandableTextView}).
 */
public class SignatureExpandableTextView extends ExpandableTextView {

    private static final int COLLAPSED_LINES = 2;

    public SignatureExpandableTextView(Context context) {
        this(context, null);
    }

    public SignatureExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, COLLAPSED_LINES);
    }
}
