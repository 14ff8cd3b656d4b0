/*
 * Shows user entries in list rows: time, nickname, avatar, a coloured type tag, score, four
 * verification badges, reliability, distance, up to ten labels and a profile text, with a framed
 * background for VIP entries. Rows are recycled through an xUtils-injected view holder. Taps on
 * the follow button or on the whole row go to the listener set with setOnItemClickListenter,
 * together with the row's position or user id. cancelOrAttention then writes a new follow flag
 * into the bean and redraws, so the button image switches on the next bind.
 */
package com.velderen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.bean.GetMyPhoneBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GetMyPhoneListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<GetMyPhoneBean.DatasBean> datasBeans;

    public GetMyPhoneListViewAdapter(Context mContext, List<GetMyPhoneBean.DatasBean> list) {
        this.mContext = mContext;
        this.datasBeans = list;
    }

    /**
     * Replaces the held list with the given one instead of appending, so the view then shows
     * exactly that list.
     */
    public void updateList(List<GetMyPhoneBean.DatasBean> list) {
        this.datasBeans = list;
        notifyDataSetChanged();
    }

    /**
     * Any value other than "1" is stored as "0", so after this call the row's flag is one of those
     * two strings.
     */
    public void cancelOrAttention(String att, int position) {
        if (att.equals("1")) {
            datasBeans.get(position).setFollow("1");
        } else {
            datasBeans.get(position).setFollow("0");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datasBeans == null ? 0 : datasBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return datasBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder = null;
        // New rows are inflated and injected only when no recycled view is offered; otherwise the
        // holder is taken back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_get_my_phone, null);
            viewHolder = new MyViewHolder();
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
//        响铃时间
        viewHolder.item_getphone_time.setText(datasBeans.get(position).getMobile_time());
//        昵称
        viewHolder.item_getphone_nickname.setText(datasBeans.get(position).getNickname());
//        是否是VIP，VIP需要加边框
        final boolean isView = datasBeans.get(position).getIs_vip().equals("1");
        // The background is set in both branches, so a recycled row that once held a VIP entry
        // loses its frame.
        if (isView) {
            viewHolder.item_getphone_viplayout.setBackgroundResource(R.drawable.vip_frame);
        } else {
            viewHolder.item_getphone_viplayout.setBackgroundResource(R.drawable.bg_white_selector);
        }
//        头像
        GlideUtils.getInstance().loadRoundFilletImg(mContext, datasBeans.get(position).getImg(), viewHolder.item_getphone_headimg);
//        类型标志的颜色
        String type = datasBeans.get(position).getType();
        // Type values other than the four listed keep whatever text colour the view already had;
        // the text itself is set below for every type.
        if (type.equals("服务")) {
            viewHolder.item_getphone_type.setTextColor(Color.parseColor("#FFF7892F"));
        } else if (type.equals("租赁")) {
            viewHolder.item_getphone_type.setTextColor(Color.parseColor("#FF2AB634"));
        } else if (type.equals("其他")) {
            viewHolder.item_getphone_type.setTextColor(Color.parseColor("#FFFFBC09"));
        }else if (type.equals("出售")){
            viewHolder.item_getphone_type.setTextColor(Color.parseColor("#FFFFBC09"));
        }
        viewHolder.item_getphone_type.setText(datasBeans.get(position).getType());
//        昵称
        viewHolder.item_get_phone_nickname.setText(datasBeans.get(position).getNickname());
//        关注按钮
        final boolean isAttention = datasBeans.get(position).getFollow().equals("1");
//        用户ID
        final String userid = datasBeans.get(position).getId();
//        如果看到的是自己的则隐藏关注按钮
        if (userid.equals(DbManagement.getInstance().query(CurrentUserDb.class).getUserid())) {
            viewHolder.item_getphone_attention.setVisibility(View.GONE);
        } else {
            viewHolder.item_getphone_attention.setVisibility(View.VISIBLE);
//            是否关注
            viewHolder.item_getphone_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned : R.mipmap.attention);
            // The handler sends isAttention as it was at bind time; after cancelOrAttention
            // redraws, the row is bound again and a new handler carries the updated value.
            viewHolder.item_getphone_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListenter) {
                        itemClickListenter.attentionClick(position, isAttention, userid);
                    }
                }
            });
        }

//        分值
        viewHolder.item_getphone_score.setText(datasBeans.get(position).getScore());
//        认证
        String storeAuth = datasBeans.get(position).getStoreAuthentication();
        String idAuthen = datasBeans.get(position).getIdAuthentication();
        String bondAuth = datasBeans.get(position).getBondAuthentication();
        String enterAuth = datasBeans.get(position).getEnterpriseAuthentication();


        // A value of "0" shows the plain badge, and any other value shows its checked image.
        viewHolder.item_my_fans_dian_img.setBackgroundResource(storeAuth.equals("0")?R.mipmap.dian:R.mipmap.dian_checked);
        viewHolder.item_getphone_ming_img.setBackgroundResource(idAuthen.equals("0")?R.mipmap.ming:R.mipmap.ming_checked);
        viewHolder.item_getphone_jin_img.setBackgroundResource(bondAuth.equals("0")?R.mipmap.jin:R.mipmap.jin_checked);
        viewHolder.item_getphone_qiye_img.setBackgroundResource(enterAuth.equals("0")?R.mipmap.qiye:R.mipmap.qiye_checked);

//        信誉
        viewHolder.item_getphone_xinyu_tv.setText(datasBeans.get(position).getReliability());
//        距离
        viewHolder.item_getphone_distance.setText(datasBeans.get(position).getDistance());
        // The tap passes the row's user id and nickname; the nickname is read from the held list
        // at click time, so after updateList it comes from the new list at the same position.
        viewHolder.item_getphone_viplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListenter != null) {
                    itemClickListenter.onClick(userid,datasBeans.get(position).getNickname());
                }
            }
        });
//        标签
        List<String> labels = datasBeans.get(position).getLabels();
        // With no labels, the placeholder text is shown instead of the label view.
        if (labels.size() <= 0) {
            viewHolder.item_getphone_no_labels.setVisibility(View.VISIBLE);
            viewHolder.item_getphone_labels.setVisibility(View.GONE);
        } else {
            // At most ten labels are shown: a list of 15 is cut with subList(0, 10) to its first
            // ten, which is a view of the same list rather than a copy.
            if (labels.size() > 10) {
                List<String> lists = labels.subList(0, 10);
                viewHolder.item_getphone_labels.setLabels(lists);
            } else {
                viewHolder.item_getphone_labels.setLabels(labels);
            }
            viewHolder.item_getphone_no_labels.setVisibility(View.GONE);
            viewHolder.item_getphone_labels.setVisibility(View.VISIBLE);
        }
//        自定义语
        String signatrue = datasBeans.get(position).getProfile();
        // An empty profile shows the placeholder view instead of the text view.
        if (signatrue.length() <= 0) {
            viewHolder.item_getphone_no_signatrue.setVisibility(View.VISIBLE);
            viewHolder.item_getphone_signatrue.setVisibility(View.GONE);
        } else {
            viewHolder.item_getphone_no_signatrue.setVisibility(View.GONE);
            viewHolder.item_getphone_signatrue.setVisibility(View.VISIBLE);
            viewHolder.item_getphone_signatrue.setText(signatrue);
        }

        return convertView;
    }

    /**
     * Child views of one row, filled by xUtils from the annotated ids the first time the row is
     * inflated; the nickname is shown in two of them.
     */
    static class MyViewHolder {
//        响铃时间
        @ViewInject(R.id.item_getphone_time)
        TextView item_getphone_time;
//        头像
        @ViewInject(R.id.item_getphone_headimg)
        ImageView item_getphone_headimg;
//        类型标志
        @ViewInject(R.id.item_getphone_type)
        TextView item_getphone_type;
//        昵称
        @ViewInject(R.id.item_get_phone_nickname)
        TextView item_get_phone_nickname;
//        关注
        @ViewInject(R.id.item_getphone_attention)
        ImageView item_getphone_attention;
//        分数
        @ViewInject(R.id.item_getphone_score)
        TextView item_getphone_score;
//        名认证
        @ViewInject(R.id.item_getphone_ming_img)
        ImageView item_getphone_ming_img;
//        金
        @ViewInject(R.id.item_getphone_jin_img)
        ImageView item_getphone_jin_img;
//        企业认证
        @ViewInject(R.id.item_getphone_qiye_img)
        ImageView item_getphone_qiye_img;

        /**
         * Bound to the item_getphone_dian_img view and used for the store badge.
         */
        @ViewInject(R.id.item_getphone_dian_img)
        ImageView item_my_fans_dian_img;

//        信誉
        @ViewInject(R.id.item_getphone_xinyu_tv)
        TextView item_getphone_xinyu_tv;
//        距离
        @ViewInject(R.id.item_getphone_distance)
        TextView item_getphone_distance;
//        带边框的布局，VIP需要加边框
        @ViewInject(R.id.item_getphone_viplayout)
        LinearLayout item_getphone_viplayout;
//        标签
        @ViewInject(R.id.item_getphone_labels)
        LabelsView item_getphone_labels;

        @ViewInject(R.id.item_getphone_nickname)
        TextView item_getphone_nickname;
//        没标签
        @ViewInject(R.id.item_getphone_no_labels)
        TextView item_getphone_no_labels;
//        签名
        @ViewInject(R.id.item_getphone_signatrue)
        TextView item_getphone_signatrue;
//        没签名
        @ViewInject(R.id.item_getphone_no_signatrue)
        TextView item_getphone_no_signatrue;
    }

    /**
     * attentionClick receives the row's position, which is the index cancelOrAttention expects;
     * onClick receives the id and nickname of the tapped row.
     */
    public interface OnItemClickListenter {
        void attentionClick(int position, boolean isAttention, String userid);

        void onClick(String userId,String nickname);
    }

    private OnItemClickListenter itemClickListenter;

    public void setOnItemClickListenter(OnItemClickListenter l) {
        this.itemClickListenter = l;
    }
}
