/*
 * Binds a list of demand entries to item views for a flipper, reusing each view's holder through
 * its tag. Each item shows the image, title, a publish time passed through
 * DateUtils.getTimeDifference, start time, address, distance, types, requirement, view and follow
 * counts, and a status badge whose background depends on the status text. A click on the item
 * layout sends the entry's id, latitude, longitude and title to the one listener set through
 * setOnItemClickListener. The list reference from the constructor is kept as given, and nothing
 * here replaces it.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.MainPageBean;
import com.velderen.utils.DateUtils;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.XCRoundImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainPageViewFlipperAdapter extends BaseAdapter {
    private Context mContext;
    private List<MainPageBean.DatasBean.SupdemBean> list;
    private OnItemClickListener listener;

    public MainPageViewFlipperAdapter(Context context, List<MainPageBean.DatasBean.SupdemBean> supdemBeans) {
        mContext = context;
        list = supdemBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView index it without checking.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so it is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // Inflating and injecting happen only for a new view; a recycled one takes its holder from
        // the tag, so each field below is rewritten on every bind.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_page_view_flipper, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // The click listener is reattached per bind so a recycled view uses its current position.
        // The id, coordinates and title are read from the list at click time.
        viewHolder.main_view_flipper_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if (listener != null) {
                    listener.onItemClick(list.get(position).getSupdemid(), list.get(position).getLatitude(), list.get(position).getLongitude(), list.get(position).getTitle());
                }
            }
        });
        GlideUtils.getInstance().loadRoundImg(mContext, list.get(position).getImg(), viewHolder.main_view_flipper_headimg);
        viewHolder.main_view_flipper_title.setText(list.get(position).getTitle());
        // The raw time string goes through DateUtils.getTimeDifference, and the display shows its
        // result rather than the stored value.
        String time = DateUtils.getTimeDifference(list.get(position).getTime());
        viewHolder.main_view_flipper_time.setText(time);
        viewHolder.main_view_flipper_start_time.setText(list.get(position).getStarttime());
        viewHolder.main_view_flipper_address.setText(list.get(position).getAddress());
        viewHolder.main_view_flipper_juli.setText(list.get(position).getDistance());
        // The types are shown as whatever toString of getTypes produces.
        viewHolder.main_view_flipper_type.setText(list.get(position).getTypes().toString());
        viewHolder.main_view_flipper_content.setText(list.get(position).getRequirement());
        // Five status strings choose a badge background; any other status leaves the background
        // from the view's previous bind, while the text below always shows the status. A null
        // status would throw.
        String state = list.get(position).getStatus();
        if (state.equals("报名中")) {
            viewHolder.main_view_flipper_state_layout.setBackgroundResource(R.drawable.demand_status_signup);
        } else if (state.equals("已结束")) {
            viewHolder.main_view_flipper_state_layout.setBackgroundResource(R.drawable.demand_status_end);
        } else if (state.equals("已完成")) {
            viewHolder.main_view_flipper_state_layout.setBackgroundResource(R.drawable.demand_status_finished);
        } else if (state.equals("已失效")) {
            viewHolder.main_view_flipper_state_layout.setBackgroundResource(R.drawable.demand_status_invalid);
        } else if (state.equals("已违规")) {
            viewHolder.main_view_flipper_state_layout.setBackgroundResource(R.drawable.demand_status_violation);
        }
        viewHolder.main_view_flipper_state.setText(state);
        viewHolder.main_view_flipper_views.setText(list.get(position).getViews());
        viewHolder.main_view_flipper_shouc.setText(list.get(position).getFollows());
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.main_view_flipper_layout)
        LinearLayout main_view_flipper_layout;
        @ViewInject(R.id.main_view_flipper_headimg)
        XCRoundImageView main_view_flipper_headimg;
        @ViewInject(R.id.main_view_flipper_state)
        TextView main_view_flipper_state;    //需求状态
        @ViewInject(R.id.main_view_flipper_state_layout)
        RelativeLayout main_view_flipper_state_layout;    //需求状态
        @ViewInject(R.id.main_view_flipper_title)
        TextView main_view_flipper_title;    //标题
        @ViewInject(R.id.main_view_flipper_type)
        TextView main_view_flipper_type;  //人员类型

        @ViewInject(R.id.main_view_flipper_views)
        TextView main_view_flipper_views;    //浏览数
        @ViewInject(R.id.main_view_flipper_shouc)
        TextView main_view_flipper_shouc;    //收藏数
        @ViewInject(R.id.main_view_flipper_time)
        TextView main_view_flipper_time;    //发布时间
        @ViewInject(R.id.main_view_flipper_address)
        TextView main_view_flipper_address;  //地址
        @ViewInject(R.id.main_view_flipper_juli)
        TextView main_view_flipper_juli;   //距离
        @ViewInject(R.id.main_view_flipper_start_time)
        TextView main_view_flipper_start_time;    //活动时间
        @ViewInject(R.id.main_view_flipper_content)
        TextView main_view_flipper_content;    //需求内容
    }

    public interface OnItemClickListener {
        /**
         * Latitude and longitude are passed as the strings stored on the entry, not parsed
         * numbers.
         */
        void onItemClick(String supdemId, String location_lat, String location_lng, String title);
    }

    /**
     * Only one listener is held; calling again replaces it.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
