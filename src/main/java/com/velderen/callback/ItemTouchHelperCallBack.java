package com.velderen.callback;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback for a vertical list: rows are dragged up or down after a long press
 * and swiped away left or right. Both events are passed on to the {@link InnerCallBack}, which
 * changes the data and refreshes the adapter.
 */
public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback {

    private InnerCallBack innerCallBack;

    /**
     * Receives the drag and swipe events (adapter positions).
     */
    public interface InnerCallBack {
        void onMoved(int fromPosition, int toPosition);

        void onSwipe(int adapterPosition);
    }

    public void setInnerCallBack(InnerCallBack innerCallBack) {
        this.innerCallBack = innerCallBack;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (innerCallBack != null) {
            innerCallBack.onMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (innerCallBack != null) {
            innerCallBack.onSwipe(viewHolder.getAdapterPosition());
        }
    }
}
