package com.velderen.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-to-refresh and load-more: pulling down at the top and releasing calls
 * {@link LoadListener#pullLoad()}, coming to rest on the last row calls
 * {@link LoadListener#onLoad()}. The header/footer texts stay until {@link #loadComplete()}.
 */
public class LoadListView extends ListView {

    private LoadListener listener;
    private final PullLoadHelper helper;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new PullLoadHelper(this, true, new PullLoadHelper.Callback() {
            @Override
            public void onPullRefresh() {
                if (listener != null) {
                    listener.pullLoad();
                }
            }

            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.onLoad();
                }
            }
        });
    }

    public void setInterface(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh or page load in progress and hides its header/footer text.
     */
    public void loadComplete() {
        helper.complete();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        helper.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 上拉加载 / 下拉刷新回调
     */
    public interface LoadListener {
        /**
         * The list came to rest on its last row: load the next page.
         */
        void onLoad();

        /**
         * The user pulled the list down at the top and released: reload from the first page.
         */
        void pullLoad();
    }
}
