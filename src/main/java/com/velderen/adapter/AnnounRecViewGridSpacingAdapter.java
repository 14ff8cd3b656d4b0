/*
 * Shows a list of image addresses as a grid of rounded images in a RecyclerView.
 * onCreateViewHolder inflates the item layout and lets xUtils fill the holder's image field.
 * onBindViewHolder loads the image for a position with GlideUtils and sends taps on it to an
 * optional listener. updateList replaces the data and rebinds every item.
 */
package com.velderen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 公告详情的适配器
 */
public class AnnounRecViewGridSpacingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<String> list;// 数据源

    public AnnounRecViewGridSpacingAdapter(Context c, List<String> datas) {
        this.mContext = c;
        this.list = datas;
    }

    /**
     * 刷新数据源
     *
     * @param newlist
     */
    public void updateList(List<String> newlist) {
        this.list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent but not attaching lets the item use the parent's layout params while
        // RecyclerView adds the view itself.
        View h = LayoutInflater.from(mContext).inflate(R.layout.item_announ_recyc_grid_spacint, viewGroup, false);
        MyViewHolder myViewHolder=new MyViewHolder(h);
        x.view().inject(myViewHolder,h);
        return myViewHolder;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.announc_rec_img)
        ImageView announc_rec_img;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder myViewHolder=(MyViewHolder)viewHolder;
        // Each list entry is passed to the loader as the image address.
        GlideUtils.getInstance().loadRoundFilletImg(mContext,list.get(position),myViewHolder.announc_rec_img);
        myViewHolder.announc_rec_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener!=null){
                    // The position is the one bound to this holder; it is reported when the image
                    // is tapped.
                    listener.onItemClick(position);
                }
            }
        });
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    /**
     * Taps are ignored until a listener is set.
     */
    private OnItemClickListener listener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
}
