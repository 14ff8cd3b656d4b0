package com.velderen.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Header and footer shared by the app's paging lists ({@link LoadListView}, {@link AutoListView},
 * {@link LoadMoreListView}): a header text that follows a pull down at the top of the list and
 * starts a refresh when released far enough, and a footer text shown while the next page loads
 * after the list came to rest at its last row.
 */
final class PullLoadHelper implements AbsListView.OnScrollListener {

    /**
     * What the owning list passes on to its own listener.
     */
    interface Callback {
        void onPullRefresh();

        void onLoadMore();
    }

    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_RELEASE = "松开刷新";
    static final String TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_LOADING = "正在加载...";
    static final String TEXT_NO_MORE = "没有更多数据了";

    private static final int STATE_DONE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * Finger travel per pixel the header grows, so the header follows the finger at half speed.
     */
    private static final float PULL_RATIO = 2f;

    private final ListView listView;
    private final Callback callback;

    /**
     * Header container (null for a list without pull-to-refresh) and its text. The container is
     * hidden by a negative top padding of the text's full height.
     */
    private LinearLayout header;
    private TextView headerText;
    private int headerHeight;
    private int headerState = STATE_DONE;

    private final TextView footerText;
    private boolean loading;
    private boolean noMore;
    private boolean atLastRow;

    /**
     * Y of the touch that started a pull at the top of the list, or -1 when no pull is going on.
     */
    private float startY = -1;
    private float startX;

    PullLoadHelper(ListView listView, boolean withHeader, Callback callback) {
        this.listView = listView;
        this.callback = callback;
        Context context = listView.getContext();
        if (withHeader) {
            headerText = createText(context);
            headerText.setText(TEXT_PULL);
            header = wrap(context, headerText);
            headerText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            headerHeight = headerText.getMeasuredHeight();
            setHeaderTop(-headerHeight);
            listView.addHeaderView(header, null, false);
        }
        footerText = createText(context);
        footerText.setVisibility(View.GONE);
        listView.addFooterView(wrap(context, footerText), null, false);
        listView.setOnScrollListener(this);
    }

    private static TextView createText(Context context) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    private static LinearLayout wrap(Context context, TextView textView) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private void setHeaderTop(int top) {
        header.setPadding(0, top, 0, 0);
    }

    private void setHeaderState(int state) {
        headerState = state;
        switch (state) {
            case STATE_PULL:
                headerText.setText(TEXT_PULL);
                break;
            case STATE_RELEASE:
                headerText.setText(TEXT_RELEASE);
                break;
            case STATE_REFRESHING:
                headerText.setText(TEXT_REFRESHING);
                setHeaderTop(0);
                break;
            default:
                headerText.setText(TEXT_PULL);
                setHeaderTop(-headerHeight);
                break;
        }
    }

    private boolean isAtTop() {
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    /**
     * Follows a pull down at the top of the list; the owning list calls this from its
     * onTouchEvent before its own handling.
     */
    void onTouchEvent(MotionEvent ev) {
        if (header == null || headerState == STATE_REFRESHING) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = isAtTop() ? ev.getY() : -1;
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0) {
                    // The list scrolled back to its top during this gesture: the pull starts here.
                    if (isAtTop()) {
                        startY = ev.getY();
                        startX = ev.getX();
                    }
                    break;
                }
                float distance = ev.getY() - startY;
                // A mostly sideways drag (e.g. opening a row's swipe menu) is no pull.
                if (headerState == STATE_DONE && Math.abs(ev.getX() - startX) > distance) {
                    break;
                }
                if (distance <= 0) {
                    if (headerState != STATE_DONE) {
                        setHeaderState(STATE_DONE);
                    }
                    break;
                }
                int top = (int) (distance / PULL_RATIO) - headerHeight;
                setHeaderTop(top);
                // Once the whole header text is pulled into view, releasing refreshes.
                int state = top >= 0 ? STATE_RELEASE : STATE_PULL;
                if (state != headerState) {
                    setHeaderState(state);
                }
                break;
            case MotionEvent.ACTION_UP:
                startY = -1;
                if (headerState == STATE_RELEASE) {
                    setHeaderState(STATE_REFRESHING);
                    callback.onPullRefresh();
                } else if (headerState == STATE_PULL) {
                    setHeaderState(STATE_DONE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (headerState != STATE_DONE) {
                    setHeaderState(STATE_DONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A list that came to rest on its last row asks for the next page, once per load.
        if (scrollState == SCROLL_STATE_IDLE && atLastRow && !loading && !noMore
                && headerState != STATE_REFRESHING) {
            loading = true;
            footerText.setText(TEXT_LOADING);
            footerText.setVisibility(View.VISIBLE);
            callback.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int fixedRows = listView.getHeaderViewsCount() + listView.getFooterViewsCount();
        atLastRow = totalItemCount > fixedRows && firstVisibleItem + visibleItemCount >= totalItemCount;
    }

    /**
     * Ends a refresh or a page load: hides the header and the footer.
     */
    void complete() {
        loading = false;
        noMore = false;
        footerText.setVisibility(View.GONE);
        if (header != null && headerState != STATE_DONE) {
            setHeaderState(STATE_DONE);
        }
    }

    /**
     * Ends a page load and keeps the footer showing that there are no more rows.
     */
    void completeNoMore() {
        loading = false;
        noMore = true;
        footerText.setText(TEXT_NO_MORE);
        footerText.setVisibility(View.VISIBLE);
    }
}
