/*
 * Supplies the certification centre's list with one text row per string, reusing recycled row
 * views. getCount reports zero for a null list, getItem returns the string itself, and getItemId
 * returns the position, so ids stay stable only while the list keeps its order.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Rows of the certification centre ("实名认证", "保证金缴纳"): one title per row, inflated from
 * item_certification_lv. Row clicks are handled by the list's OnItemClickListener.
 */
public class CertificationListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so the owner's later changes show after notifyDataSetChanged.
     */
    private List<String> list;

    public CertificationListViewAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // With no recycled row, inflate one and bind its TextView through xUtils injection into a
        // new holder. Storing the holder in the view's tag lets later reuse skip the lookup.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_certification_lv, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // 认证项名称
        viewHolder.item_certification_title.setText(list.get(position));
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_certification_title)
        TextView item_certification_title;
    }
}
