package com.velderen.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that calls {@link OnLoadMoreListener#onloadMore()} when it comes to rest on its last
 * row, with a footer showing "正在加载..." until {@link #setLoadCompleted(String)}.
 */
public class LoadMoreListView extends ListView {

    private OnLoadMoreListener onLoadMoreListener;
    private final PullLoadHelper helper;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new PullLoadHelper(this, false, new PullLoadHelper.Callback() {
            @Override
            public void onPullRefresh() {
                // No header: never called.
            }

            @Override
            public void onLoadMore() {
                if (onLoadMoreListener != null) {
                    onLoadMoreListener.onloadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the page load in progress.
     *
     * @param more "0" when there are no further pages: the footer then shows "没有更多数据了";
     *             any other value hides the footer.
     */
    public void setLoadCompleted(String more) {
        if ("0".equals(more)) {
            helper.completeNoMore();
        } else {
            helper.complete();
        }
    }

    public interface OnLoadMoreListener {
        /**
         * The list came to rest on its last row: load the next page.
         */
        void onloadMore();
    }
}
