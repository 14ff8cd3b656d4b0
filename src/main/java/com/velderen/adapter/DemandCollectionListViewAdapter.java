/*
 * Binds a list of collected demand records to ListView rows. Each row's views are cached in a
 * MyViewHolder that xUtils fills from the @ViewInject ids, so a layout is inflated only when no
 * recycled row is offered. The caller passes the list at construction and can swap it through
 * updateList, which redraws the list. A tap on a row's layout is forwarded to the optional
 * OnItemClickListener with that record's supdemid and name. The status area's background is chosen
 * by matching substrings of the status text.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.DemandCollectionBean;
import com.velderen.utils.DateUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 需求收藏
 */

public class DemandCollectionListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. A null list makes getCount report zero, but getItem and getView assume it
     * is non-null and that position is in range.
     */
    private List<DemandCollectionBean.DatasBean> list;
    /**
     * Optional; row taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public DemandCollectionListViewAdapter(List<DemandCollectionBean.DatasBean> datasBeanList, Context context) {
        mContext = context;

        list = datasBeanList;

    }

    /**
     * Replaces the whole backing list and makes the ListView ask again for its count and rows;
     * passing null empties the view.
     */
    public void updateList(List<DemandCollectionBean.DatasBean> datas) {
        list = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a record's id changes when the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the parent does not apply the item root's layout_*
            // attributes.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_collection, null);
            holder = new MyViewHolder();
            // xUtils assigns each annotated holder field from convertView by its id; keeping the
            // holder as the tag lets recycled rows skip inflation and lookup.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        //布局的点击时间
        holder.demand_collection_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.queryDemandDtails(list.get(position).getSupdemid()
                            , list.get(position).getName());
                }

            }
        });

        holder.demand_collection_title.setText(list.get(position).getTitle());
        holder.demand_collection_starttime.setText(list.get(position).getStarttime());

        holder.demand_collection_time.setText(DateUtils.getTimeDifference(list.get(position).getTime()));
        holder.demand_collection_address.setText(list.get(position).getAddress());
        holder.demand_collection_distance.setText(list.get(position).getDistance());
        // The types value is shown through its toString, so the text is whatever that type's
        // toString produces.
        holder.demand_collection_types.setText(list.get(position).getTypes().toString());

        holder.demand_collection_content.setText(list.get(position).getRequirement());
        
        // Branches are tested in order, so a status containing both 报名 and 结束 gets the sign-up
        // background. The status must be non-null. A status that matches none leaves whatever
        // background the recycled row already had.
        String status = list.get(position).getStatus();
        if (status.contains("报名")) {
            holder.demand_collection_status_layout.setBackgroundResource(R.drawable.demand_status_signup);
        } else if (status.contains("结束")) {
            holder.demand_collection_status_layout.setBackgroundResource(R.drawable.demand_status_end);
        } else if (status.contains("完成")) {
            holder.demand_collection_status_layout.setBackgroundResource(R.drawable.demand_status_finished);
        } else if (status.contains("失效")) {
            holder.demand_collection_status_layout.setBackgroundResource(R.drawable.demand_status_invalid);
        } else if (status.contains("违规")) {
            holder.demand_collection_status_layout.setBackgroundResource(R.drawable.demand_status_violation);
        }
        holder.demand_collection_status.setText(status);

        holder.demand_collection_views.setText(list.get(position).getViews());
        holder.demand_collection_follows.setText(list.get(position).getFollows());

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void queryDemandDtails(String supdemid, String name);
    }

    /**
     * Caches the row's views, filled by xUtils injection from the annotated ids.
     */
    static class MyViewHolder {
        @ViewInject(R.id.demand_collection_address)
        TextView demand_collection_address;
        @ViewInject(R.id.demand_collection_content)
        TextView demand_collection_content;
        @ViewInject(R.id.demand_collection_distance)
        TextView demand_collection_distance;
        @ViewInject(R.id.demand_collection_follows)
        TextView demand_collection_follows;
        @ViewInject(R.id.demand_collection_starttime)
        TextView demand_collection_starttime;
        @ViewInject(R.id.demand_collection_status)
        TextView demand_collection_status;
        @ViewInject(R.id.demand_collection_time)
        TextView demand_collection_time;
        @ViewInject(R.id.demand_collection_title)
        TextView demand_collection_title;
        @ViewInject(R.id.demand_collection_types)
        TextView demand_collection_types;
        @ViewInject(R.id.demand_collection_views)
        TextView demand_collection_views;
        @ViewInject(R.id.demand_collection_status_layout)
        RelativeLayout demand_collection_status_layout;
        @ViewInject(R.id.demand_collection_layout)
        RelativeLayout demand_collection_layout;
    }
}
