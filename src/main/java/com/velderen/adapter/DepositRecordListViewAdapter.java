/*
 * Binds deposit records to list rows showing time, type, amount, balance and a status whose text
 * colour depends on its value. Rows are recycled through a view holder that xUtils fills by
 * injection. A row whose record carries a non-empty reason becomes clickable and passes that
 * reason to the listener set through setOnFailureClickListener, while updateList appends a page of
 * records and redraws.
 */
package com.velderen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.DepositRecordBean;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DepositRecordListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<DepositRecordBean.DatasBean> datas;
    public DepositRecordListViewAdapter(Context mContext, List<DepositRecordBean.DatasBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }
    /**
     * Appends each bean to the list given to the constructor rather than replacing it, so that
     * list grows as pages arrive; for example 20 held plus 10 new gives a getCount of 30.
     */
    public void updateList(List<DepositRecordBean.DatasBean> list) {
        for (DepositRecordBean.DatasBean bean : list) {
            this.datas.add(bean);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws no rows instead of failing.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        // A row is inflated and injected only when the list view offers no recycled view;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_deposit_record, null);
            viewHolder = new MyViewHolder();
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
//       时间
        viewHolder.deposit_time.setText(datas.get(position).getBond_time());
//        方式
        viewHolder.deposit_type.setText(datas.get(position).getBond_type());
//        金额
        viewHolder.deposit_money.setText(datas.get(position).getBond_money());
//        余额
        viewHolder.deposit_balance.setText(datas.get(position).getBond_new_money());
//        状态
        String state = datas.get(position).getBond_status();
        // Each of the three recognised status values writes the same value back as the label and
        // picks its own colour.
        if (state.equals("成功")) {
            viewHolder.deposit_state.setText("成功");
            viewHolder.deposit_state.setTextColor(Color.parseColor("#FF4FF11D"));
        } else if (state.equals("处理中")) {
            viewHolder.deposit_state.setText("处理中");
            viewHolder.deposit_state.setTextColor(Color.parseColor("#FFFF9000"));
        } else if (state.equals("失败")) {
            viewHolder.deposit_state.setText("失败");
            viewHolder.deposit_state.setTextColor(Color.parseColor("#FFFF0000"));
        }
        final String reson = datas.get(position).getBond_cont();
        if (!TextUtils.isEmpty(reson) && !reson.equals("")) {
            viewHolder.deposit_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the row is clicked, not when it is bound, so one
                    // registered after the list is shown still receives clicks.
                    if (listener != null) {
                        listener.getFailureReason(reson);
                    }
                }
            });
        } else {
            // Clearing the handler matters because the row view may be recycled from a record that
            // had a reason, and it would otherwise keep reporting that old reason.
            viewHolder.deposit_layout.setOnClickListener(null);
        }
        return convertView;
    }
    public interface OnFailureClickListener {
        void getFailureReason(String reason);
    }
    private OnFailureClickListener listener;
    public void setOnFailureClickListener(OnFailureClickListener l) {
        this.listener = l;
    }
    /**
     * Holds a row's child views, filled by xUtils from the ids in the annotations when the row is
     * first inflated.
     */
    static class MyViewHolder {
        @ViewInject(R.id.deposit_time)
        TextView deposit_time;
        @ViewInject(R.id.deposit_type)
        TextView deposit_type;
        @ViewInject(R.id.deposit_money)
        TextView deposit_money;
        @ViewInject(R.id.deposit_balance)
        TextView deposit_balance;
        @ViewInject(R.id.deposit_state)
        TextView deposit_state;
        @ViewInject(R.id.deposit_layout)
        RelativeLayout deposit_layout;
    }
}
