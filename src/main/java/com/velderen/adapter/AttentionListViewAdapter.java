/*
 * Feeds a ListView with followed users, one per MyFollowBean.DatasBean: avatar, VIP frame,
 * nickname, four verification badges, reliability, distance and up to ten labels. getView reuses
 * rows via a holder kept in the view's tag and filled by xUtils, and rebinds every field each
 * time. Each branch sets both outcomes so a recycled row drops what its previous item showed.
 * updateList swaps the held list, delete removes one entry from it in place, and both redraw.
 * Avatar taps send the item's id and nickname to the optional OnItemClickListener.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.MyFollowBean;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AttentionListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyFollowBean.DatasBean> datasBeans;
    private OnItemClickListener listener;

    public AttentionListViewAdapter(Context mContext, List<MyFollowBean.DatasBean> datasBeans) {
        this.mContext = mContext;
        // Keeps the caller's list object, not a copy, so delete later removes from that same list.
        this.datasBeans = datasBeans;
    }

    public void updateList(List<MyFollowBean.DatasBean> datasBeans1) {
        this.datasBeans = datasBeans1;
        notifyDataSetChanged();
    }

    /**
     * Changes the held list itself, so the caller's list loses the entry too; the position must
     * lie below getCount, and a list that does not support remove throws.
     */
    public void delete(int position) {
        datasBeans.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datasBeans == null ? 0 : datasBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null guard, unlike getCount, so positions must be below getCount.
        return datasBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_attention_lv, null);
            holder = new MyViewHolder();
            // Injection runs once per inflated row; reused rows take the holder from the tag
            // instead.
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The VIP frame appears only for the exact string "1"; any other value gets the plain
        // selector background, and a null is_vip throws.
        boolean isView = datasBeans.get(position).getIs_vip().equals("1") ? true : false;
        if (isView) {
            holder.attention_vip_layout.setBackgroundResource(R.drawable.vip_frame);
        } else {
            holder.attention_vip_layout.setBackgroundResource(R.drawable.bg_white_selector);
        }
        //用户头像
        GlideUtils.getInstance().loadRoundFilletImg(mContext, datasBeans.get(position).getImg(), holder.attention_headimg);
        // The listener is rebound on every call so a recycled avatar reports the item now at this
        // position, read from the list at tap time.
        holder.attention_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(datasBeans.get(position).getId(),datasBeans.get(position).getNickname());
                }
            }
        });
        //用户昵称
        holder.attention_nickname.setText(datasBeans.get(position).getNickname());
        //企业认证
        String enterprise = datasBeans.get(position).getEnterpriseAuthentication();
        //店铺认证
        String storeauth = datasBeans.get(position).getStoreAuthentication();
        //保证金认证
        String bond = datasBeans.get(position).getBondAuthentication();
        //实名认证
        String realName = datasBeans.get(position).getIdAuthentication();
        // Each badge shows the plain icon only for the exact string "0" and the checked icon for
        // any other value; every one of the four fields must be non-null.
        holder.attention_qiye_img.setBackgroundResource(enterprise.equals("0") ? R.mipmap.qiye : R.mipmap.qiye_checked);
        holder.attention_dian_img.setBackgroundResource(storeauth.equals("0") ? R.mipmap.dian : R.mipmap.dian_checked);
        holder.attention_bao_img.setBackgroundResource(bond.equals("0") ? R.mipmap.jin : R.mipmap.jin_checked);
        holder.attention_ming_img.setBackgroundResource(realName.equals("0") ? R.mipmap.ming : R.mipmap.ming_checked);
        //信誉值
        holder.attention_xinyu_tv.setText(datasBeans.get(position).getReliability());
        //距离
        holder.attention_distance.setText(datasBeans.get(position).getDistance());
        //标签
        List<String> labels = datasBeans.get(position).getLabels();
        // Shows at most ten labels: with 14 labels, subList(0, 10) passes a view of the first ten
        // and the last four are not shown. A null labels list throws here.
        if (labels.size() > 0) {
            if (labels.size() > 10) {
                holder.attention_labelsview.setLabels(labels.subList(0, 10));
            } else {
                holder.attention_labelsview.setLabels(labels);
            }
            holder.item_attention_nolabels.setVisibility(View.GONE);
            holder.attention_labelsview.setVisibility(View.VISIBLE);
        }
        // Paired with the block above, exactly one of the label view and the no-labels text ends
        // up visible, which clears state left by the row's previous item.
        if (labels.size() <= 0) {
            holder.item_attention_nolabels.setVisibility(View.VISIBLE);
            holder.attention_labelsview.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String userId,String nickname);
    }

    static class MyViewHolder {
        @ViewInject(R.id.attention_bao_img)
        ImageView attention_bao_img;
        @ViewInject(R.id.attention_dian_img)
        ImageView attention_dian_img;
        @ViewInject(R.id.attention_distance)
        TextView attention_distance;
        @ViewInject(R.id.attention_headimg)
        ImageView attention_headimg;
        @ViewInject(R.id.attention_labelsview)
        LabelsView attention_labelsview;
        @ViewInject(R.id.attention_ming_img)
        ImageView attention_ming_img;
        @ViewInject(R.id.attention_nickname)
        TextView attention_nickname;
        @ViewInject(R.id.attention_qiye_img)
        ImageView attention_qiye_img;
        @ViewInject(R.id.attention_vip_layout)
        RelativeLayout attention_vip_layout;
        @ViewInject(R.id.attention_xinyu_tv)
        TextView attention_xinyu_tv;
        @ViewInject(R.id.item_attention_nolabels)
        TextView item_attention_nolabels;
        @ViewInject(R.id.item_my_attention_layout)
        LinearLayout item_my_attention_layout;
    }
}
