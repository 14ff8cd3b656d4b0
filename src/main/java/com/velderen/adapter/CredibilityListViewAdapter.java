/*
 * Shows the credibility score log as rows of reason, time and signed change, recycling row views
 * through a tagged holder. Pages of entries arrive through updateList, which appends into the
 * constructor's list and then refreshes. The caller must therefore pass a mutable list there, and
 * passing the same page twice repeats its rows. The value's colour is set on every bind, not only
 * on inflate, because a recycled row would otherwise keep the colour of its previous entry.
 */
package com.velderen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderen.bean.ReliabilityLogBean;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Credibility log rows (CredibilityRecordingActivity): why the score changed, when, and by how
 * much. Each row is one DatasBean, inflated from item_credibility_log.
 */
public class CredibilityListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared with the caller by reference; updateList writes into it.
     */
    private List<ReliabilityLogBean.DatasBean> datas;

    public CredibilityListViewAdapter(Context mContext, List<ReliabilityLogBean.DatasBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Appends the next page to the list given to the constructor, so pages accumulate.
     */
    public void updateList(List<ReliabilityLogBean.DatasBean> list) {
        // Adds the entries one at a time and refreshes once after the loop. An empty page leaves
        // the rows unchanged but still triggers a refresh.
        for (ReliabilityLogBean.DatasBean bean : list) {
            this.datas.add(bean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credibility_log, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        ReliabilityLogBean.DatasBean bean = datas.get(position);
        // 变动原因
        viewHolder.item_credibility_content.setText(bean.getContent());
        // 变动时间
        viewHolder.item_credibility_time.setText(bean.getTime());
        // 变动分值: a decrease ("-...") shows in red, anything else in green
        String reliability = bean.getReliability();
        viewHolder.item_credibility_value.setText(reliability);
        // The null check keeps a missing value from throwing, and such a value falls to the green
        // branch. For example, "-5" is red, while "+3", "0" and null are green.
        if (reliability != null && reliability.startsWith("-")) {
            viewHolder.item_credibility_value.setTextColor(Color.parseColor("#FFFF0000"));
        } else {
            viewHolder.item_credibility_value.setTextColor(Color.parseColor("#FF4CAF50"));
        }
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_credibility_content)
        TextView item_credibility_content;
        @ViewInject(R.id.item_credibility_time)
        TextView item_credibility_time;
        @ViewInject(R.id.item_credibility_value)
        TextView item_credibility_value;
    }
}
