// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView (baoyz SwipeMenuListView), which is not served here.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带侧滑菜单的 ListView：向左横滑一行露出 {@link SwipeMenuCreator} 生成的菜单，
 * 点击菜单按钮回调 {@link OnMenuItemClickListener#onMenuItemClick(int, SwipeMenu, int)}。
 * 普通点击照常交给 ListView 的 OnItemClickListener。
 */
public class SwipeMenuListView extends ListView {
    private static final int STATE_NONE = 0;
    /** 正在横滑一行 */
    private static final int STATE_SWIPE = 1;
    /** 这次触摸只用来关闭已打开的菜单 */
    private static final int STATE_CLOSE = 2;

    /**
     * Only a leftward swipe opens a row here, and there are no swipe or menu open/close listeners;
     * the library also offers a right-hand direction through setSwipeDirection, plus callbacks for
     * those events.
     */
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchSlop;
    private long handledDownTime = -1;
    private float downX;
    private float downY;
    private int touchState;
    private int startOffset;
    private SwipeMenuLayout touchView;
    private SwipeMenuLayout openView;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
        // 已经显示的行在下次绑定时换上新菜单
        requestLayout();
        invalidateViews();
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 菜单按钮被点击：回调监听器，返回 false 时关闭菜单
     */
    void onMenuItemClicked(SwipeMenuLayout layout, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
        if (!keepOpen) {
            layout.setOffset(0);
            if (openView == layout) {
                openView = null;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                if (touchState == STATE_CLOSE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                if (touchState == STATE_CLOSE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkSwipeStart(ev)) {
                    touchView.setOffset(startOffset + (int) (downX - ev.getX()));
                    return true;
                }
                if (touchState == STATE_CLOSE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == STATE_SWIPE) {
                    // 过半则完全打开，否则收回
                    boolean open = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && touchView.getOffset() > touchView.getMenuWidth() / 2;
                    // The row snaps straight to fully open or shut with no animation, while the
                    // library slides it with smoothOpenMenu or smoothCloseMenu.
                    touchView.setOffset(open ? touchView.getMenuWidth() : 0);
                    openView = open ? touchView : null;
                    touchState = STATE_NONE;
                    return true;
                }
                if (touchState == STATE_CLOSE) {
                    closeOpenMenu();
                    touchState = STATE_NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 按下时记下位置和所在的行（同一次按下只处理一次）。有菜单打开时，
     * 按在别的行或该行内容上只关闭菜单；按在菜单按钮上照常交给按钮。
     */
    private void startTouch(MotionEvent ev) {
        if (ev.getDownTime() == handledDownTime) {
            return;
        }
        handledDownTime = ev.getDownTime();
        downX = ev.getX();
        downY = ev.getY();
        touchState = STATE_NONE;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        startOffset = touchView != null ? touchView.getOffset() : 0;
        if (openView != null && openView.getOffset() > 0) {
            boolean onMenu = openView == touchView && downX >= openView.getWidth() - openView.getOffset();
            if (!onMenu) {
                touchState = STATE_CLOSE;
                if (openView != touchView) {
                    touchView = null;
                }
            }
        }
    }

    /**
     * 横向移动超过阈值且明显大于纵向时开始横滑，并取消 ListView 自己的按下/滚动处理
     */
    private boolean checkSwipeStart(MotionEvent ev) {
        if (touchState == STATE_SWIPE) {
            return true;
        }
        if (touchView == null || touchView.getMenuWidth() == 0) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
            touchState = STATE_SWIPE;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return false;
    }

    private void closeOpenMenu() {
        if (openView != null) {
            openView.setOffset(0);
            openView = null;
        }
    }

    /**
     * 菜单按钮点击回调
     */
    public interface OnMenuItemClickListener {

        /**
         * @param position 行在适配器中的位置
         * @param menu     这一行的菜单
         * @param index    按钮在菜单中的序号
         * @return true 保持菜单打开，false 关闭菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
