/*
 * Binds the user's released demands to ListView rows and decides, for each record, which action
 * buttons appear and whether editing is allowed. getView reads status, signedcounts, is_edit and
 * releaseSupdemStatus. It then calls editStatus, notEditStatus or republish to set the edit, end
 * and republish buttons, and sets a hint text and the query area's visibility. Taps on the row,
 * the query text and the three buttons go through private wrappers to the OnItemClickListener,
 * which receives either the position or the record's supdemid. The list can be replaced at any
 * time through updateList.
 */
package com.velderen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.DemandReleaseBean;
import com.velderen.utils.DateUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 已发布页面
 */

public class DemandReleasedListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference. Null counts as empty in getCount only; every other method indexes it
     * directly.
     */
    private List<DemandReleaseBean.DatasBean> allDatas;
    private OnItemClickListener listener;

    public DemandReleasedListViewAdapter(List<DemandReleaseBean.DatasBean> datas, Context context) {
        allDatas = datas;
        mContext = context;
    }

    /**
     * Swaps the backing list and redraws. Positions later passed to the listener refer to this new
     * list.
     */
    public void updateList(List<DemandReleaseBean.DatasBean> datas) {
        allDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allDatas == null ? 0 : allDatas.size();

    }

    @Override
    public Object getItem(int position) {
        return allDatas.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Inflation and injection happen only for new rows; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_demand_release, null);
            holder = new MyViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.demand_release_title.setText(allDatas.get(position).getTitle());

        String time = allDatas.get(position).getTime();
        holder.demand_release_time.setText(DateUtils.getTimeDifference(time));
        holder.demand_release_starttime.setText(allDatas.get(position).getStarttime());
        holder.demand_release_address.setText(allDatas.get(position).getAddress());
        holder.demand_release_distance.setText(allDatas.get(position).getDistance());
        holder.demand_release_types.setText(allDatas.get(position).getTypes().toString());
        holder.demand_release_content.setText(allDatas.get(position).getRequirement());


        // These four values are compared with string literals, so each must be non-null. The
        // counts and flags arrive as strings such as "0".
        String status = allDatas.get(position).getStatus();
        String signedcounts = allDatas.get(position).getSignedcounts();
        allDatas.get(position).getCounts();
        String releaseSupdemStatus = allDatas.get(position).getReleaseSupdemStatus();
        String isEdit = allDatas.get(position).getIs_edit();

        // Worked case: with status containing 报名, signedcounts "0" and is_edit "0", the edit
        // button is enabled. With signedcounts "3", the hint becomes 已报名3人 and edit is disabled,
        // whatever is_edit says.
        if (status.contains("报名")) {
            //已报名人数为0
            if (signedcounts.equals("0")) {
                //没编辑过
                if (isEdit.equals("0")) {
                    editStatus(holder);
                } else {
                    notEditStatus(holder);
                }
            } else {
                // The releaseSupdemStatus block below runs afterwards and overwrites this text
                // whenever that value is one of "1" to "5".
                holder.demand_release_releaseSupdemStatus.setText("已报名" + signedcounts + "人");
                notEditStatus(holder);
            }
            holder.demand_release_status_layout.setBackgroundResource(R.drawable.demand_status_signup);
        } else if (status.contains("完成")) {
            // Finished, ended and invalid records all switch to the republish-only button set.
            holder.demand_release_status_layout.setBackgroundResource(R.drawable.demand_status_finished);
            republish(holder);
        } else if (status.contains("结束")) {
            holder.demand_release_status_layout.setBackgroundResource(R.drawable.demand_status_end);
            republish(holder);
        } else if (status.contains("失效")) {
            holder.demand_release_status_layout.setBackgroundResource(R.drawable.demand_status_invalid);
            republish(holder);
        } else if (status.contains("违规")) {
            // A violation keeps the edit and end buttons, with edit enabled only while is_edit is
            // "0".
            holder.demand_release_status_layout.setBackgroundResource(R.drawable.demand_status_violation);
            //没编辑过
            if (isEdit.equals("0")) {
                editStatus(holder);
            } else {
                notEditStatus(holder);
            }
        }
        holder.demand_release_status.setText(status);


        // releaseSupdemStatus picks the hint text and whether the query area shows. "1" and "2"
        // hide it, "3" shows it only when someone signed up, and "4" and "5" show it. Any other
        // value leaves both as the recycled row had them.
        if (releaseSupdemStatus.equals("1")) {
            //都灭有人报名
            holder.demand_release_query.setVisibility(View.GONE);
            holder.demand_release_releaseSupdemStatus.setText("还没有人报名,请耐心等待或丰富资源");
        } else if (releaseSupdemStatus.equals("2")) {
            //需求已违规
            holder.demand_release_query.setVisibility(View.GONE);
            //已编辑过
            if (isEdit.equals("1")) {
                holder.demand_release_releaseSupdemStatus.setText("已编辑过一次,无法再次编辑");
            } else {
                holder.demand_release_releaseSupdemStatus.setText("需求已违规,请重新编辑");
            }
        } else if (releaseSupdemStatus.equals("3")) {
            //需求已过期
            //已报名人数为0
            if (signedcounts.equals("0")) {
                // Expired example: signedcounts "2" shows the query area, while "0" hides it
                // because there is nobody to look up.
                holder.demand_release_query.setVisibility(View.GONE);
            }else {
                holder.demand_release_query.setVisibility(View.VISIBLE);
            }
            holder.demand_release_releaseSupdemStatus.setText("需求已过期");
        } else if (releaseSupdemStatus.equals("4")) {
            //报名人数已满
            holder.demand_release_query.setVisibility(View.VISIBLE);
            holder.demand_release_releaseSupdemStatus.setText("报名人数已满");
        } else if (releaseSupdemStatus.equals("5")) {
            //有人报名
            holder.demand_release_query.setVisibility(View.VISIBLE);
            holder.demand_release_releaseSupdemStatus.setText("已报名" + signedcounts + "人");
        }
        holder.demand_release_views.setText(allDatas.get(position).getViews());
        holder.demand_release_follows.setText(allDatas.get(position).getFollows());

        // 点击查询
        holder.demand_release_query_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                queryDeamandName(allDatas.get(position).getSupdemid());
            }
        });

        // 布局点击时间
        holder.demand_release_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is passed in the listener's supdemName slot.
                queryDemandDtails(allDatas.get(position).getSupdemid()
                        , allDatas.get(position).getTitle());
            }
        });

        // 编辑
        holder.demand_release_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDemand(position);
            }
        });

        // 结束
        holder.demand_release_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDemand(position);
            }
        });

        // 重新发布
        holder.demand_release_republish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rePublishDemand(position);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views and buttons, filled by xUtils injection from the annotated ids.
     */
    static class MyViewHolder {
        @ViewInject(R.id.demand_release_address)
        TextView demand_release_address;
        @ViewInject(R.id.demand_release_content)
        TextView demand_release_content;
        @ViewInject(R.id.demand_release_distance)
        TextView demand_release_distance;
        @ViewInject(R.id.demand_release_follows)
        TextView demand_release_follows;
        @ViewInject(R.id.demand_release_releaseSupdemStatus)
        TextView demand_release_releaseSupdemStatus;
        @ViewInject(R.id.demand_release_starttime)
        TextView demand_release_starttime;
        @ViewInject(R.id.demand_release_status)
        TextView demand_release_status;
        @ViewInject(R.id.demand_release_time)
        TextView demand_release_time;
        @ViewInject(R.id.demand_release_title)
        TextView demand_release_title;
        @ViewInject(R.id.demand_release_types)
        TextView demand_release_types;
        @ViewInject(R.id.demand_release_views)
        TextView demand_release_views;
        @ViewInject(R.id.demand_release_edit)
        Button demand_release_edit;
        @ViewInject(R.id.demand_release_over)
        Button demand_release_over;
        @ViewInject(R.id.demand_release_republish)
        Button demand_release_republish;
        @ViewInject(R.id.demand_release_status_layout)
        RelativeLayout demand_release_status_layout;
        @ViewInject(R.id.demand_release_layout)
        LinearLayout demand_release_layout;
        @ViewInject(R.id.demand_release_query)
        LinearLayout demand_release_query;
        @ViewInject(R.id.demand_release_query_tv)
        TextView demand_release_query_tv;
    }


    /**
     * Shows only the republish button; used for finished, ended and invalid records.
     */
    private void republish(MyViewHolder holder) {
        holder.demand_release_republish.setVisibility(View.VISIBLE);
        holder.demand_release_edit.setVisibility(View.GONE);
        holder.demand_release_over.setVisibility(View.GONE);

    }

    /**
     * Editing allowed: edit and end are visible, and edit is enabled with the selectable
     * background. The colour from R.color.gray is replaced right after by the parsed colour, so
     * the later call decides the text colour.
     */
    private void editStatus(MyViewHolder holder) {
        holder.demand_release_republish.setVisibility(View.GONE);
        holder.demand_release_edit.setVisibility(View.VISIBLE);
        holder.demand_release_over.setVisibility(View.VISIBLE);
        holder.demand_release_edit.setEnabled(true);
        holder.demand_release_edit.setTextColor(mContext.getResources().getColor(R.color.gray));
        holder.demand_release_edit.setBackgroundResource(R.drawable.demand_release_selector);
        holder.demand_release_edit.setTextColor(Color.parseColor("#FF4BBEFF"));

    }

    /**
     * Editing locked: the same two buttons are visible, but edit is disabled, with the picture
     * library's white text colour and the no-enable background.
     */
    private void notEditStatus(MyViewHolder holder) {
        holder.demand_release_republish.setVisibility(View.GONE);
        holder.demand_release_edit.setVisibility(View.VISIBLE);
        holder.demand_release_over.setVisibility(View.VISIBLE);
        holder.demand_release_edit.setEnabled(false);
        holder.demand_release_edit.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.white));
        holder.demand_release_edit.setBackgroundResource(R.drawable.demand_release_no_enable);
    }


    //点击事件
    private void editDemand(int position) {
        // Each wrapper forwards only when a listener is set, so taps before setOnItemClickListener
        // do nothing.
        if (listener != null) {
            listener.editDemand(position);
        }
    }

    private void endDemand(int position) {
        if (listener != null) {
            listener.endDemand(position);
        }
    }

    private void rePublishDemand(int position) {
        if (listener != null) {
            listener.rePublishDemand(position);
        }
    }

    private void queryDeamandName(String supdemid) {
        if (listener != null) {
            listener.queryDeamandName(supdemid);
        }
    }

    private void queryDemandDtails(String supdemid, String supdemName) {
        if (listener != null) {
            listener.queryDemandDtails(supdemid, supdemName);
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        listener = l;
    }

    /**
     * Position-based callbacks index the caller's own list, so the caller must hold the same list
     * this adapter was given. The query callbacks receive the supdemid.
     */
    public interface OnItemClickListener {
        //点击事件
        void editDemand(int position);

        void endDemand(int position);

        void rePublishDemand(int position);

        void queryDeamandName(String supdemid);

        void queryDemandDtails(String supdemid, String supdemName);
    }


}
