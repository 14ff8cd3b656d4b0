package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderen.bean.VipOpenLog;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * VIP opening records (MemberOpenRecordingActivity): when it was opened, the amount paid, how it
 * was paid and until when the membership runs. Each row is one DatasBean, inflated from
 * item_member_open_log.
 */
public class MemberOpenLogListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<VipOpenLog.DatasBean> datas;

    public MemberOpenLogListViewAdapter(Context mContext, List<VipOpenLog.DatasBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Appends the next page to the list given to the constructor, so pages accumulate.
     */
    public void updateList(List<VipOpenLog.DatasBean> list) {
        for (VipOpenLog.DatasBean bean : list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_open_log, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        VipOpenLog.DatasBean bean = datas.get(position);
        // 开通时间
        viewHolder.item_open_log_time.setText(bean.getTime());
        // 支付金额
        viewHolder.item_open_log_price.setText("¥" + bean.getPrice());
        // 支付方式: the same codes as the openVip request, "1" 支付宝 and "2" 微信
        String paymenttype = bean.getPaymenttype();
        if ("1".equals(paymenttype)) {
            viewHolder.item_open_log_paytype.setText("支付宝支付");
        } else if ("2".equals(paymenttype)) {
            viewHolder.item_open_log_paytype.setText("微信支付");
        } else {
            viewHolder.item_open_log_paytype.setText(paymenttype);
        }
        // 到期时间
        viewHolder.item_open_log_endtime.setText("有效期至 " + bean.getEnd_time());
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_open_log_time)
        TextView item_open_log_time;
        @ViewInject(R.id.item_open_log_price)
        TextView item_open_log_price;
        @ViewInject(R.id.item_open_log_paytype)
        TextView item_open_log_paytype;
        @ViewInject(R.id.item_open_log_endtime)
        TextView item_open_log_endtime;
    }
}
