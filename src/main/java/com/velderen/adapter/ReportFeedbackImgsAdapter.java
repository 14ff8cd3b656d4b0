/*
 * Fills a grid with one image per URL or path, each loaded through GlideUtils with rounded corners
 * into a recycled cell. getCount is zero for a null list, and the position serves as the item id.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Image grid inside one report/feedback record row: one picture per cell, inflated from
 * item_report_feedback_img.
 */
public class ReportFeedbackImgsAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> imgs;

    public ReportFeedbackImgsAdapter(Context mContext, List<String> imgs) {
        this.mContext = mContext;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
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
            // Inflating against parent with attachToRoot false applies the layout's own size
            // parameters to the cell without adding it to the grid; the AdapterView adds it
            // itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report_feedback_img, parent, false);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        // Runs on every bind, including reused cells, so a recycled cell requests the image for
        // its new position.
        GlideUtils.getInstance().loadRoundFilletImg(mContext, imgs.get(position), viewHolder.item_report_feedback_img);
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_report_feedback_img)
        ImageView item_report_feedback_img;
    }
}
