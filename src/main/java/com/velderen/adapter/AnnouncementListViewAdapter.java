/*
 * Feeds a ListView with announcement rows, one per SupdemBeanInfo.DatasBean, showing image, title,
 * relative and raw time, address, distance, types, requirement, status, views and follows. The
 * list is held by reference and replaced as a whole through update, which makes the view redraw.
 * getView reuses recycled rows through a holder stored in the view's tag, fills that holder by id
 * with xUtils, then rebinds every field for the row's position. Taps on a row's layout go to the
 * optional OnItemClickListener with the item's id, coordinates, title and avatar view.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.SupdemBeanInfo;
import com.velderen.utils.DateUtils;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnnouncementListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Holds the caller's list object itself, not a copy, so outside changes show up after the next
     * redraw; a null list yields zero rows.
     */
    private List<SupdemBeanInfo.DatasBean> datas;
    private OnItemClickListener listener;

    public AnnouncementListViewAdapter(Context mContext, List<SupdemBeanInfo.DatasBean> datas) {
        this.mContext = mContext;
        this.datas = new ArrayList<>();
        this.datas = datas;

    }

    /**
     * Swaps in a new list reference; notifyDataSetChanged makes the ListView call getCount and
     * getView again for the visible rows.
     */
    public void update(List<SupdemBeanInfo.DatasBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard, unlike getCount, so callers must only ask for positions below
        // getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement_lv, null);
            holder = new MyViewHolder();
            // Injection fills the holder before setTag stores it, so a reused row gets a ready
            // holder and skips both inflation and injection.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //用户头像
        GlideUtils.getInstance().loadRoundImg(mContext, datas.get(position).getImg(), holder.announcement_headimg);
        //标题
        holder.announcement_title.setText(datas.get(position).getTitle());
        //显示时间
        holder.announcement_time.setText(DateUtils.getTimeDifference(datas.get(position).getTime()));
        //开工时间
        holder.announcement_start_time.setText(datas.get(position).getTime());
        //地址
        holder.announcement_address.setText(datas.get(position).getAddress());
        //距离
        holder.announcement_juli.setText(datas.get(position).getDistance());
        //用工类型
        holder.announcement_type.setText(datas.get(position).getTypes().toString());
        //用工要求
        holder.announcement_content.setText(datas.get(position).getRequirement());
        // A fresh listener is attached on every bind so a recycled layout reports the position it
        // now shows; the list is read at tap time, and a null listener makes taps do nothing.
        holder.announcement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(datas.get(position).getSupdemid(),datas.get(position).getLatitude(),
                            datas.get(position).getLongitude(),datas.get(position).getTitle(),holder.announcement_headimg);
                }
            }
        });
        //状态
        String state = datas.get(position).getStatus();
        holder.announcement_state.setText(state);
        // Only these five exact status strings set a background; any other value keeps whatever
        // background the recycled row had from its last item, and a null status throws here after
        // setText.
        if (state.equals("报名中")) {
            holder.announcement_state_layout.setBackgroundResource(R.drawable.demand_status_signup);
        } else if (state.equals("已结束")) {
            holder.announcement_state_layout.setBackgroundResource(R.drawable.demand_status_end);
        } else if (state.equals("已完成")) {
            holder.announcement_state_layout.setBackgroundResource(R.drawable.demand_status_finished);
        } else if (state.equals("已失效")) {
            holder.announcement_state_layout.setBackgroundResource(R.drawable.demand_status_invalid);
        } else if (state.equals("已违规")) {
            holder.announcement_state_layout.setBackgroundResource(R.drawable.demand_status_violation);
        }
        //浏览量
        holder.announcement_views.setText(datas.get(position).getViews());
        //收藏量
        holder.announcement_shouc.setText(datas.get(position).getFollows());
        // Returns the same view it was given when one was recycled, so the ListView keeps reusing
        // it.
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.listener = mListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String supdemId,String latitude,String longitude,String tail,View view);
    }

    static class MyViewHolder {
        @ViewInject(R.id.announcement_address)
        TextView announcement_address;
        @ViewInject(R.id.announcement_content)
        TextView announcement_content;
        @ViewInject(R.id.announcement_headimg)
        ImageView announcement_headimg;
        @ViewInject(R.id.announcement_juli)
        TextView announcement_juli;
        @ViewInject(R.id.announcement_layout)
        LinearLayout announcement_layout;
        @ViewInject(R.id.announcement_shouc)
        TextView announcement_shouc;
        @ViewInject(R.id.announcement_start_time)
        TextView announcement_start_time;
        @ViewInject(R.id.announcement_state)
        TextView announcement_state;
        @ViewInject(R.id.announcement_state_layout)
        RelativeLayout announcement_state_layout;
        @ViewInject(R.id.announcement_time)
        TextView announcement_time;
        @ViewInject(R.id.announcement_title)
        TextView announcement_title;
        @ViewInject(R.id.announcement_type)
        TextView announcement_type;
        @ViewInject(R.id.announcement_views)
        TextView announcement_views;
    }
}
