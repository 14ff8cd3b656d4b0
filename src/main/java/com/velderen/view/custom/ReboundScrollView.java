package com.velderen.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be dragged past its top or bottom edge (following the finger at
 * half speed) and springs back when released.
 */
public class ReboundScrollView extends ScrollView {

    /**
     * Finger travel per pixel the content moves past its edge.
     */
    private static final float DRAG_RATIO = 2f;
    private static final long REBOUND_DURATION = 300;

    /**
     * Y of the touch where the content started to be dragged past an edge, or -1.
     */
    private float overStartY = -1;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean isAtTop() {
        return getScrollY() <= 0;
    }

    private boolean isAtBottom() {
        View content = getContent();
        return content == null || getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom()
                >= content.getHeight();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (overStartY < 0) {
                    if (isAtTop() || isAtBottom()) {
                        overStartY = ev.getY();
                    }
                    break;
                }
                float offset = (ev.getY() - overStartY) / DRAG_RATIO;
                // Pulling down at the top or up at the bottom moves the content itself.
                if ((offset > 0 && isAtTop()) || (offset < 0 && isAtBottom())) {
                    content.animate().cancel();
                    content.setTranslationY(offset);
                    return true;
                }
                content.setTranslationY(0);
                overStartY = -1;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overStartY = -1;
                if (content.getTranslationY() != 0) {
                    content.animate().translationY(0).setDuration(REBOUND_DURATION).start();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
