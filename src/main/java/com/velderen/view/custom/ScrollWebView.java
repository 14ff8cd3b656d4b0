package com.velderen.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports its scrolling to an {@link OnScrollChangeListener}: every scroll change,
 * reaching the top or the end of the page, and each touch on the screen.
 */
public class ScrollWebView extends WebView {

    private OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        // Height of the rendered page in view pixels.
        float contentHeight = getContentHeight() * getScale();
        if (t + getHeight() >= contentHeight - 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onScrollChangeListener != null) {
            onScrollChangeListener.onTouchScreen();
        }
        return super.onTouchEvent(event);
    }

    public interface OnScrollChangeListener {
        /**
         * Any change of the scroll position.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);

        /**
         * The page was scrolled back to its top.
         */
        void onPageTop(int l, int t, int oldl, int oldt);

        /**
         * The page was scrolled to its end.
         */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /**
         * A finger touched the page.
         */
        void onTouchScreen();
    }
}
