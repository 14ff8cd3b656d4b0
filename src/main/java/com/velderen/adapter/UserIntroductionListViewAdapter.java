/*
 * Drives an editable list of introduction entries in which each MainPageDetais item's getType
 * picks one of three layouts. Type 0 is an add row that toggles between an add icon and buttons
 * for adding text or an image. Type 1 shows a text block, and type 2 shows an image loaded through
 * GlideUtils. The adapter never changes the list itself. Clicks, and the moves and swipes reported
 * through ItemTouchHelperCallBack.InnerCallBack, are all passed to the OnItemClickListener set
 * with setOnItemAddClickListener. That listener is expected to edit the shared list and then
 * refresh through addTextType, addImgType or the standard notify calls.
 */
package com.velderen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.MainPageDetais;
import com.velderen.callback.ItemTouchHelperCallBack;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * As the touch helper's inner callback, it only relays moves and swipes to the listener;
 * reordering or removing items in listType is left to the listener.
 */
public class UserIntroductionListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperCallBack.InnerCallBack {

    /**
     * Null until setOnItemAddClickListener is called; every callback checks for null, so touches
     * before registration are ignored.
     */
    private OnItemClickListener listener;
    private Context mContext;
    private List<MainPageDetais> listType;

    public UserIntroductionListViewAdapter(Context mContext, List<MainPageDetais> listType) {
        this.mContext = mContext;
        this.listType = listType;
    }

    public interface OnItemClickListener {
        /**
         * isSelece is the item's isSeleced value captured when the row was last bound.
         */
        void onItemClick(int position,boolean isSelece);

        void onPreviewImg(int position, String url);

        void addInputText(int position);

        void addInputImg(int position);

        void onMoved(int fromPosition, int toPosition);

        void onSwipe(int adapterPosition);
    }

    /**
     * The passed list is used only for its size, so the caller must already have inserted the
     * item. Example: inserting at 2 into a list now 5 long marks 5 - 2 = 3 rows, indices 2 to 4,
     * as changed so their captured positions are refreshed.
     */
    public void addTextType(List<MainPageDetais> listType, int postion) {
        notifyDataSetChanged();
        notifyItemInserted(postion);  //刷新单条item
        notifyItemRangeChanged(postion, listType.size() - postion);
    }

    /**
     * Same refresh steps as addTextType, for a newly inserted image item.
     */
    public void addImgType(List<MainPageDetais> listType, int postion) {
        notifyDataSetChanged();
        notifyItemInserted(postion);  //刷新单条item
        notifyItemRangeChanged(postion, listType.size() - postion);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type number selects the layout; onCreateViewHolder handles only 0, 1 and
        // 2.
        return listType.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are
        // inserted, moved or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return listType.size();
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        if (listener != null) {
            listener.onMoved(fromPosition, toPosition);
        }

    }

    @Override
    public void onSwipe(int adapterPosition) {
        if (listener != null) {
            listener.onSwipe(adapterPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder;
        MyViewHolder1 myViewHolder1;
        MyViewHolder2 myViewHolder2;
        // Stays null and is returned as null for any view type other than 0, 1 or 2.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_introduction_add, parent, false);
                myViewHolder = new MyViewHolder(view);
                x.view().inject(myViewHolder, view);
                holder = myViewHolder;
                break;
            case 1:
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_introduction_add_text, parent, false);
                myViewHolder1 = new MyViewHolder1(view1);
                x.view().inject(myViewHolder1, view1);
                holder = myViewHolder1;
                break;
            case 2:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_introduction_add_img, parent, false);
                myViewHolder2 = new MyViewHolder2(view2);
                x.view().inject(myViewHolder2, view2);
                holder = myViewHolder2;
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                MyViewHolder holder = (MyViewHolder) h;
                // Listeners are set again on each bind so the captured position matches the row
                // the holder now shows.
                holder.item_introduction_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Asks for the new entry one place after this add row: an add row at
                            // position 3 requests insertion at 4.
                            listener.addInputText(position + 1);
                        }
                    }
                });
                holder.item_introduction_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.addInputImg(position + 1);
                        }
                    }
                });

                // Captured at bind time, so the click reports this old value until the row is
                // rebound after the listener changes the item's selection.
                final boolean isSelected = listType.get(position).isSeleced();
                holder.item_introduction_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(position, isSelected);
                        }
                    }
                });
                // Selected rows show the add-text and add-image choices and hide the add icon;
                // unselected rows show only the icon.
                holder.item_introduction_img.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                holder.item_introduction_text.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                holder.item_introduction_addimg.setVisibility(isSelected ? View.GONE : View.VISIBLE);
                break;
            case 1:
                MyViewHolder1 holder1 = (MyViewHolder1) h;
                String text = listType.get(position).getText();
                if (!isEmpty(text)) {
                    holder1.item_person_details_text.setText(text);
                } else {
                    // Set to an empty string so a recycled holder does not keep the previous
                    // item's text.
                    holder1.item_person_details_text.setText("");
                }

                break;
            case 2:
                MyViewHolder2 holder2 = (MyViewHolder2) h;
                // Made final so the click listener below can pass the same URL that was loaded
                // into the view.
                final String url = listType.get(position).getImgUrl();
                GlideUtils.getInstance().loadImage(mContext, url, holder2.item_person_details_img);
                holder2.item_person_details_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onPreviewImg(position, url);
                        }
                    }
                });
                break;


        }
    }

    /**
     * Replaces any earlier listener; only one receives callbacks.
     */
    public void setOnItemAddClickListener(OnItemClickListener l) {
        listener = l;
    }

    //自定义ViewHolder
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_introduction_addimg)
        ImageView item_introduction_addimg;
        @ViewInject(R.id.item_introduction_layout)
        RelativeLayout item_introduction_layout;
        @ViewInject(R.id.item_introduction_text)
        LinearLayout item_introduction_text;
        @ViewInject(R.id.item_introduction_img)
        LinearLayout item_introduction_img;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class MyViewHolder1 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_person_details_text)
        TextView item_person_details_text;


        MyViewHolder1(View itemView) {
            super(itemView);
        }
    }

    static class MyViewHolder2 extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_person_details_img)
        ImageView item_person_details_img;

        MyViewHolder2(View itemView) {
            super(itemView);
        }
    }

    private boolean isEmpty(String str) {
        // True for null or a zero-length string.
        return str == null || TextUtils.isEmpty(str);
    }
}
