/*
 * Shows a list of push notices as a vertical timeline in a RecyclerView. Every row uses the same
 * layout, and only its styling depends on its place in the list. The first row hides its top
 * connector line and is drawn in black with a black dot drawable, while every later row shows the
 * connector, uses gray text and a different dot drawable. The holder's views are filled by xUtils
 * injection when it is created, then restyled and given the notice time and content on every bind.
 */
package com.velderen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velderen.bean.PushNotice;
import com.velderen.utils.DateUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SystemNotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TOP = 0; //第一个item的类型
    private static final int TYPE_NORMAL = 1; //其他item的类型
    /**
     * Kept by reference as passed in, so the caller's later changes to this list only show after a
     * notify call on the adapter.
     */
    private List<PushNotice.DatasBean> datasBeans;
    private Context mContext;

    public SystemNotificationAdapter(Context mContext,List<PushNotice.DatasBean> datasBeans) {
        this.mContext=mContext;
        this.datasBeans=datasBeans;
    }

    @Override
    public int getItemCount() {
        return datasBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        //判断当前返回的 type 是第一个item的类型还是其他item的类型
        return position == 0 ? TYPE_TOP : TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types inflate the same layout; the type changes only colors and visibility in
        // onBindViewHolder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_system_notification, parent, false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        // Fills the @ViewInject fields from the inflated view; without this every holder field
        // stays null and binding fails.
        x.view().inject(myViewHolder,view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder= (MyViewHolder) holder;
        // Each branch sets every styled property because holders are recycled: a holder last bound
        // at row 0 can be rebound at row 5 and must lose the black style.
        if (getItemViewType(position) == TYPE_TOP) {
            // INVISIBLE rather than GONE keeps the line's space, so the first row stays aligned
            // with the others.
            viewHolder.system_notifi_tvTop_line.setVisibility(View.INVISIBLE);
            viewHolder.system_notifi_time.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.black));
            viewHolder.system_notifi_content.setTextColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.black));
            viewHolder.system_notifi_tvDot_line.setBackgroundResource(R.drawable.yuandian_black_solid_shape);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            viewHolder.system_notifi_tvTop_line.setVisibility(View.VISIBLE);
            viewHolder.system_notifi_time.setTextColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.system_notifi_content.setTextColor(mContext.getResources().getColor(R.color.gray));
            viewHolder.system_notifi_tvDot_line.setBackgroundResource(R.drawable.yuandian_gree_solid_shape);
        }
        // The raw notice time is turned into display text by DateUtils.timestampToTime.
        viewHolder.system_notifi_time.setText(DateUtils.timestampToTime(datasBeans.get(position).getNotice_time()));
        viewHolder.system_notifi_content.setText(datasBeans.get(position).getNotice_content());
    }
    static class MyViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.system_notifi_time)                  TextView system_notifi_time;
        @ViewInject(R.id.system_notifi_content)               TextView system_notifi_content;
        @ViewInject(R.id.system_notifi_tvTop_line)            TextView system_notifi_tvTop_line;
        @ViewInject(R.id.system_notifi_tvDot_line)            TextView system_notifi_tvDot_line;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
