/*
 * Binds a list of report reasons, each with a number and a text, to the rows of a ListView.
 * getView inflates a row only when there is no recycled view, has xUtils fill a MyViewHolder that
 * it stores as the view's tag, and then sets both text fields. The divider under a row is hidden
 * only on the final row.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velderen.bean.ObtainReportContentBean;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 获取举报内容 适配器
 */
public class ObtainReportContentListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ObtainReportContentBean.DatasBean.ReportreasonBean> reportreasonBeans;


    /**
     * The list is kept by reference, so changes the caller makes to it appear once the adapter is
     * redrawn.
     */
    public ObtainReportContentListViewAdapter(Context mContext, List<ObtainReportContentBean.DatasBean.ReportreasonBean> list) {
        this.mContext = mContext;
        reportreasonBeans = list;
    }

    @Override
    public int getCount() {
        return reportreasonBeans == null ? 0 : reportreasonBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return reportreasonBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder = null;
        if (convertView == null) {
            myViewHolder = new MyViewHolder();
            // The row is inflated without a parent, because the ListView attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_obtain_report_content, null);
            x.view().inject(myViewHolder,convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // With 4 reasons, only position 3 hides the divider and positions 0–2 show it. The else
        // branch is needed because a recycled row may still have its divider hidden from an
        // earlier final-row binding.
        if(reportreasonBeans.size()-1 == position) {
            myViewHolder.report_reason_line.setVisibility(View.GONE);  //最后一条数据，不显示间隔下划线
        }else {
            myViewHolder.report_reason_line.setVisibility(View.VISIBLE);
        }
            myViewHolder.report_reason_num.setText(reportreasonBeans.get(position).getReportreason_num());
            myViewHolder.report_reason_cont.setText(reportreasonBeans.get(position).getReportreason_cont());

        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.report_reason_num)
        TextView report_reason_num;
        @ViewInject(R.id.report_reason_cont)
        TextView report_reason_cont;
        @ViewInject(R.id.report_reason_line)
        View report_reason_line;
    }

}
