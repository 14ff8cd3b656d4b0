/*
 * Shows selected image paths as rounded thumbnails in a RecyclerView, followed by one trailing
 * "add" cell. getItemCount reserves a slot for that cell and getItemViewType assigns it the last
 * position. onCreateViewHolder inflates and injects the matching holder, and onBindViewHolder
 * loads the images through GlideUtils. Taps are passed to one of two listeners registered through
 * the setters. updatePic replaces the list and redraws every cell; once three or more paths are
 * present, the add cell's content is hidden.
 */
package com.velderen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：发布需求 适配器
 */

public class ReleaseDemandRecViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<String> list;
    /**
     * TYPE_PIC and TYPE_ADD are the only two values getItemViewType returns, and each selects a
     * layout and holder class.
     */
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;
    /**
     * listener gets taps on the add cell; listener2 gets taps on an image thumbnail. Either may be
     * null, and taps are then ignored.
     */
    private OnItemClickListener listener;
    private OnItemClickViewPluImgListener listener2;

    public ReleaseDemandRecViewAdapter(Context mContext,List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 1, which is the add cell alone. With 2 paths the count is 3,
        // which is two pictures plus the add cell.
        return list!=null&&list.size()!=0?list.size()+1:1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 paths, positions 0 and 1 are TYPE_PIC, and position 2 is the last one (2+1 == 3),
        // so it is TYPE_ADD. With an empty list, position 0 is TYPE_ADD.
        return list != null && list.size() != 0 && (position + 1) != getItemCount() ? TYPE_PIC : TYPE_ADD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // holder would stay null only for a view type other than the two constants, and
        // getItemViewType returns no other.
        switch (viewType){
            case TYPE_PIC:
                MyViewHolder1 myViewHolder1;
                // Inflating against the parent with attachToRoot false applies the parent's layout
                // params but leaves attaching the view to RecyclerView.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_release_demand_img, parent,false);
                myViewHolder1 =new MyViewHolder1(view);
                x.view().inject(myViewHolder1,view);
                holder = myViewHolder1;
                break;
            case TYPE_ADD:
                MyViewHolder2 myViewHolder2;
                view = LayoutInflater.from(mContext).inflate(R.layout.item_release_demand_add, parent,false);
                myViewHolder2 =new MyViewHolder2(view);
                x.view().inject(myViewHolder2,view);
                holder = myViewHolder2;
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is worked out again from the position, so each cast below matches the holder
        // class that onCreateViewHolder made for that type.
        int itemViewType = getItemViewType(position);
        switch (itemViewType){
            case TYPE_PIC:
                MyViewHolder1 viewHolder1 = (MyViewHolder1) holder;
                GlideUtils.getInstance().loadRoundFilletImg(mContext, list.get(position), viewHolder1.item_release_demand_img) ;
                // Every bind sets a new listener, which replaces the one left from an earlier
                // binding of a recycled holder and captures the position being bound now.
                viewHolder1.item_release_demand_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener2 != null) {
                            // Picture cells fill positions 0 to size-1, so this position is also
                            // the path's index in list.
                            listener2.cickViewPluImg(v,position);
                        }
                    }
                });
                break;
            case TYPE_ADD:
                MyViewHolder2 viewHolder2 = (MyViewHolder2) holder;

                // With 3 paths the add cell is still item 3, but its layout is set to GONE. The
                // else branch shows it again when the list shrinks below 3.
                if(list!=null&&list.size()>=3){
                    viewHolder2.item_release_demand_add.setVisibility(View.GONE);
                }else{
                    viewHolder2.item_release_demand_add.setVisibility(View.VISIBLE);
                }
                viewHolder2.item_release_demand_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // For the add cell, position equals list.size(), or 0 when the list is
                            // null or empty.
                            listener.onClick(v,position);
                        }
                    }
                });
                break;
        }
    }

    static class MyViewHolder1 extends  RecyclerView.ViewHolder{
        @ViewInject(R.id.item_release_demand_img)
        ImageView item_release_demand_img;

        public MyViewHolder1(View itemView) {
            super(itemView);
        }
    }

    static class MyViewHolder2 extends  RecyclerView.ViewHolder{
        @ViewInject(R.id.item_release_demand_add)
        RelativeLayout item_release_demand_add;

        public MyViewHolder2(View itemView) {
            super(itemView);
        }
    }

    /**
     * 外放 让 刷新显示
     * @param list
     */
    public void updatePic(List<String> list){
        // notifyDataSetChanged rebinds every cell, including the add cell, so its visibility is
        // checked again against the new size.
        this.list=list;
        this.notifyDataSetChanged();//刷新适配器
    }

    /**
     * 方法声明制定接口规则
     * @param listener2
     */
    public void setOnItemClickViewPluImgListener(OnItemClickViewPluImgListener listener2){
        this.listener2=listener2;
    }

    //声明一个接口，并添加监听方法
    public interface OnItemClickViewPluImgListener{
        void cickViewPluImg(View view, int position);
    }

    /**
     * 1.声明一个接口
     */
    public interface OnItemClickListener{
        //2.接口声明方法
        void onClick(View view, int position);
    }

    /**
     * 方法声明制定接口规则
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }
}
