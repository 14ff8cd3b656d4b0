/*
 * Binds the demands the user signed up for to ListView rows, reusing each inflated
 * item_demand_signup view through a tagged MyViewHolder filled by xUtils. When a row is first
 * inflated, its status area's background is saved. Later binds of that recycled row can then put
 * the saved background back when the status text matches none of the known words. A tap on the row
 * layout reports the record's supdemid and name to the optional OnItemClickListener. updateList
 * swaps the whole backing list and redraws; a null list shows no rows.
 */
package com.velderen.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.DemandSignUpBean;
import com.velderen.utils.DateUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 需求报名查询
 */

public class DemandSignUpListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference. getItem and getView assume it is non-null and that the position is in
     * range.
     */
    private List<DemandSignUpBean.DatasBean> datasBeans;
    private OnItemClickListener listener;

    public DemandSignUpListViewAdapter(List<DemandSignUpBean.DatasBean> list, Context context) {
        datasBeans = list;
        mContext = context;
    }

    /**
     * Replaces the backing list and makes the ListView rebuild its rows; null empties it.
     */
    public void updateList(List<DemandSignUpBean.DatasBean> datas) {
        datasBeans = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datasBeans == null ? 0 : datasBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return datasBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_signup, null);
            holder = new MyViewHolder();
            x.view().inject(holder, convertView);
            // Captured only at inflation, before any bind changes it, so it stays the layout's own
            // background for the life of this row view.
            holder.status_default_background = holder.demand_signup_status_layout.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        //布局的点击时间
        holder.demand_signup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.queryDemandDtails(datasBeans.get(position).getSupdemid()
                            , datasBeans.get(position).getName());
                }
            }
        });

        holder.demand_signup_title.setText(datasBeans.get(position).getTitle());
        holder.demand_signup_time.setText(DateUtils.getTimeDifference(datasBeans.get(position).getTime()));
        holder.demand_signup_starttime.setText(datasBeans.get(position).getStarttime());
        holder.demand_signup_address.setText(datasBeans.get(position).getAddress());
        holder.demand_signup_distance.setText(datasBeans.get(position).getDistance());
        // The types value is shown through its toString, so the text depends on that type's
        // toString.
        holder.demand_signup_types.setText(datasBeans.get(position).getTypes().toString());
        holder.demand_signup_content.setText(datasBeans.get(position).getRequirement());

        // The first matching substring picks the background, in the order 报名, 结束, 完成, 失效, 违规. A
        // status matching none restores the row's inflated background. The status must not be null.
        String status = datasBeans.get(position).getStatus();
        if (status.contains("报名")) {
            holder.demand_signup_status_layout.setBackgroundResource(R.drawable.demand_status_signup);
        } else if (status.contains("结束")) {
            holder.demand_signup_status_layout.setBackgroundResource(R.drawable.demand_status_end);
        } else if (status.contains("完成")) {
            holder.demand_signup_status_layout.setBackgroundResource(R.drawable.demand_status_finished);
        } else if (status.contains("失效")) {
            holder.demand_signup_status_layout.setBackgroundResource(R.drawable.demand_status_invalid);
        } else if (status.contains("违规")) {
            holder.demand_signup_status_layout.setBackgroundResource(R.drawable.demand_status_violation);
        } else {
            // Reapplying the saved drawable removes a status background left by the record this
            // recycled view showed before.
            holder.demand_signup_status_layout.setBackgroundDrawable(holder.status_default_background);
        }
        holder.demand_signup_status.setText(status);
        holder.demand_signup_views.setText(datasBeans.get(position).getViews());
        holder.demand_signup_follows.setText(datasBeans.get(position).getFollows());


        return convertView;
    }


    /**
     * Can be called at any time. Taps read the field when they happen, so the most recently set
     * listener receives them.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    public interface OnItemClickListener {
        void queryDemandDtails(String supdemid, String name);
    }

    static class MyViewHolder {
        @ViewInject(R.id.demand_signup_address)
        TextView demand_signup_address;
        @ViewInject(R.id.demand_signup_content)
        TextView demand_signup_content;
        @ViewInject(R.id.demand_signup_distance)
        TextView demand_signup_distance;
        @ViewInject(R.id.demand_signup_follows)
        TextView demand_signup_follows;
        @ViewInject(R.id.demand_signup_starttime)
        TextView demand_signup_starttime;
        @ViewInject(R.id.demand_signup_status)
        TextView demand_signup_status;
        @ViewInject(R.id.demand_signup_time)
        TextView demand_signup_time;
        @ViewInject(R.id.demand_signup_title)
        TextView demand_signup_title;
        @ViewInject(R.id.demand_signup_types)
        TextView demand_signup_types;
        @ViewInject(R.id.demand_signup_views)
        TextView demand_signup_views;
        @ViewInject(R.id.demand_signup_status_layout)
        RelativeLayout demand_signup_status_layout;
        @ViewInject(R.id.demand_signup_layout)
        RelativeLayout demand_signup_layout;
        /**
         * Not injected: getView sets it after injection as the background to restore.
         */
        Drawable status_default_background;

    }
}
