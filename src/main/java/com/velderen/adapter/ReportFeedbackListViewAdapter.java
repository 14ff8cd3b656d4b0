/*
 * Renders the user's report feedback as ListView rows. Each row shows the type, time and content,
 * an image grid that appears only when there are images, an admin reply section that appears only
 * when the reply is non-empty, and a colored status label. Rows are recycled through a holder that
 * xUtils injects and that is stored as the view's tag. updateList swaps in new data and redraws,
 * and each row with images gets its own ReportFeedbackImgsAdapter for its nested GridView.
 */
package com.velderen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.bean.ReportFeedbackBean;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：举报反馈  适配器
 */

public class ReportFeedbackListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReportFeedbackBean.DatasBean> list;

    public ReportFeedbackListViewAdapter(Context mContext, List<ReportFeedbackBean.DatasBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * The new list replaces the old reference; a null list then shows zero rows, as getCount
     * returns 0.
     */
    public void updateList(List<ReportFeedbackBean.DatasBean> mlist) {
        this.list = mlist;
        notifyDataSetChanged();//刷新适配器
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
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            // The row is inflated without a parent, because the ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_feedback, null);
            x.view().inject(myViewHolder,convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.report_feedback_type.setText(list.get(position).getType());
        myViewHolder.report_feedback_time.setText(list.get(position).getTime());
        myViewHolder.report_feedback_content.setText(list.get(position).getContent());

        // These image paths feed the nested GridView of this row only.
        List<String> imgs = list.get(position).getImgs();

        // An empty list hides the grid. Otherwise a new adapter is built for this item, so a
        // recycled row's grid stops showing the previous item's images.
        if (imgs.size() <= 0) {
            myViewHolder.report_feedback_imgs.setVisibility(View.GONE);
        } else {
            myViewHolder.report_feedback_imgs.setVisibility(View.VISIBLE);
            //  给GridView设置adappter
            ReportFeedbackImgsAdapter reportFeedbackImgsAdapter = new ReportFeedbackImgsAdapter(mContext, imgs);
            myViewHolder.report_feedback_imgs.setAdapter(reportFeedbackImgsAdapter);
        }


        // The msg field holds the admin reply text shown in the reply section.
        String adminReply = list.get(position).getMsg();
        // Both branches are needed because a recycled row may come in with the reply section in
        // either state.
        if (adminReply.length() > 0) {
            myViewHolder.report_feedback_reply_layout.setVisibility(View.VISIBLE);
            myViewHolder.report_feedback_reply_content.setText(adminReply);
        } else {
            myViewHolder.report_feedback_reply_layout.setVisibility(View.GONE);
        }

        //  举报状态
        String status = list.get(position).getStatus();
        // "0" is shown as 已提交 (submitted). "1" and "2" both read 已处理 (processed) and differ only
        // in text color.
        if (status.equals("0")) {
            myViewHolder.report_feedback_status.setText("已提交");
            myViewHolder.report_feedback_status.setTextColor(Color.parseColor("#FFFF002A"));  //  红色
        } else if (status.equals("1")) {
            myViewHolder.report_feedback_status.setText("已处理");
            myViewHolder.report_feedback_status.setTextColor(Color.parseColor("#66CD00"));  //  绿色
        } else if (status.equals("2")) {
            myViewHolder.report_feedback_status.setText("已处理");
            myViewHolder.report_feedback_status.setTextColor(Color.parseColor("#63B8FF"));  //  蓝色
        }

        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.report_feedback_type)
        TextView report_feedback_type;
        @ViewInject(R.id.report_feedback_status)
        TextView report_feedback_status;
        @ViewInject(R.id.report_feedback_time)
        TextView report_feedback_time;
        @ViewInject(R.id.report_feedback_content)
        TextView report_feedback_content;
        @ViewInject(R.id.report_feedback_imgs)
        GridView report_feedback_imgs;
        @ViewInject(R.id.report_feedback_reply_layout)
        LinearLayout report_feedback_reply_layout;
        @ViewInject(R.id.report_feedback_reply_content)
        TextView report_feedback_reply_content;
    }
}
