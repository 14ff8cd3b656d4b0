/*
 * Binds address candidates to a list and marks the chosen one using a parallel list of booleans. A
 * checked row shows the check icon, the checked location icon and black address text, while other
 * rows use gray. update and updateChecked each replace one list and redraw. getView reads the
 * boolean list at every position of the address list, so the two must stay the same length. Clicks
 * pass the position, address and coordinates to the single listener.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.MapAddessSelectionInfo;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MapSelectionListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MapAddessSelectionInfo> list;
    private List<Boolean> isCheckedList;
    private OnItemClickListener listener;

    public MapSelectionListViewAdapter(Context context, List<MapAddessSelectionInfo> mList, List<Boolean> bList) {
        mContext = context;
        list = mList;
        isCheckedList = bList;
    }

    /**
     * Only the address list is swapped; the checked list keeps its old size, so the caller must
     * also call updateChecked if the count changes.
     */
    public void update(List<MapAddessSelectionInfo> mList) {
        list = mList;
        notifyDataSetChanged();
    }

    /**
     * The reference is stored as given; later changes by the caller appear on the next redraw.
     */
    public void updateChecked(List<Boolean> isCheckList) {
        isCheckedList = isCheckList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null address list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // A new row is inflated and injected once; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_map_selection, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        final String address = list.get(position).getAddress();
        final String title = list.get(position).getTitle();
        viewHolder.item_map_selection_name.setText(address);
        viewHolder.item_map_selection_title.setText(title);
        // Each call unboxes the Boolean at this position; a null element or a shorter checked list
        // would throw here.
        viewHolder.item_map_selection_icon.setVisibility(isCheckedList.get(position) ? View.VISIBLE : View.GONE);
        viewHolder.item_map_selection_location.setBackgroundResource(isCheckedList.get(position) ? R.mipmap.dinwei_checked : R.mipmap.dingwei);
        // Both colours are looked up on every bind. The selected colour comes from the picture
        // library's black resource, not the app's own colour resources.
        int unselectColor = mContext.getResources().getColor(R.color.gray);
        int selectColor = mContext.getResources().getColor(com.luck.picture.lib.R.color.black);
        viewHolder.item_map_selection_name.setTextColor(isCheckedList.get(position) ? selectColor : unselectColor);
        // The listener is reattached per bind so recycled rows report the right position; the
        // address is captured now, while the coordinates are read from the list when clicked.
        viewHolder.item_map_selection_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, address, list.get(position).getLatitude(), list.get(position).getLongitude());
                }
            }
        });
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_map_selection_layout)
        RelativeLayout item_map_selection_layout;
        @ViewInject(R.id.item_map_selection_location)
        ImageView item_map_selection_location;      //定位图标
        @ViewInject(R.id.item_map_selection_title)
        TextView item_map_selection_title;      //标题
        @ViewInject(R.id.item_map_selection_name)
        TextView item_map_selection_name;      //地址
        @ViewInject(R.id.item_map_selection_icon)
        ImageView item_map_selection_icon;      //选择图标
    }

    public interface OnItemClickListener {
        /**
         * The coordinates arrive as doubles taken from the address entry.
         */
        void onItemClick(int position, String address, double latitude, double longitude);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
