/*
 * Binds resource entries to list rows: avatar, type, nickname, follow icon, score, four
 * certification badges, reliability, distance, labels and profile text. getView reuses row views
 * through a holder whose fields xUtils fills from the row layout, then sets the row from the entry
 * at that position. Taps on the follow icon and on the row body go to an optional
 * OnItemClickListener. The caller swaps data with updateList and records a follow change with
 * cancelOrAttention, and both ask the list to rebind its rows.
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

import com.velderen.bean.ResourcesListBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 根据查询条件查询资源的adapter
 */
public class AllResourceListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter holds the caller's list itself rather than a copy, so changes the caller makes
     * to it show up after the next rebind.
     */
    private List<ResourcesListBean.DatasBean> list;

    public AllResourceListViewAdapter(Context c, List<ResourcesListBean.DatasBean> l) {
        this.mContext = c;
        this.list = l;
    }

    public void updateList(List<ResourcesListBean.DatasBean> newlist) {
        // Replaces the list reference and asks the view to rebind all rows.
        this.list = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position is used as its id.
        return i;
    }

    /**
     * xUtils finds each field by the view id on its annotation, so every id must exist in the row
     * layout.
     */
    static class MyViewHolder {
        @ViewInject(R.id.query_all_resource_headimg)
        ImageView query_all_resource_headimg;
        @ViewInject(R.id.query_all_resource_type)
        TextView query_all_resource_type;
        @ViewInject(R.id.query_all_resource_nickname)
        TextView query_all_resource_nickname;
        @ViewInject(R.id.query_all_resource_attention)
        ImageView query_all_resource_attention;// 关注
        @ViewInject(R.id.query_all_resource_layout)
        LinearLayout query_all_resource_layout;
        @ViewInject(R.id.query_all_resource_score)
        TextView query_all_resource_score;// 评分
        @ViewInject(R.id.query_all_resource_dian_img)
        ImageView query_all_resource_dian_img;// 店
        @ViewInject(R.id.query_all_resource_ming_img)
        ImageView query_all_resource_ming_img;// 名
        @ViewInject(R.id.query_all_resource_jin_img)
        ImageView query_all_resource_jin_img;// 金
        @ViewInject(R.id.query_all_resource_qiye_img)
        ImageView query_all_resource_qiye_img;// 企
        @ViewInject(R.id.query_all_resource_xinyu_tv)
        TextView query_all_resource_xinyu_tv;// 信誉度
        @ViewInject(R.id.query_all_resource_distance)
        TextView query_all_resource_distance;// 距离
        @ViewInject(R.id.query_all_resource_labels)
        LabelsView query_all_resource_labels;// 标签
        @ViewInject(R.id.query_all_resource_no_labels)
        TextView query_all_resource_no_labels;// 没有标签的情况
        @ViewInject(R.id.query_all_resource_signatrue)
        TextView query_all_resource_signatrue;// 签名
        @ViewInject(R.id.query_all_resource_no_signatrue)
        TextView query_all_resource_no_signatrue;// 没有签名的情况
        @ViewInject(R.id.quer_all_resource_isvip)
        LinearLayout quer_all_resource_isvip;// 是否是会员
    }

    /**
     * Optional; while it is null, taps on rows and icons do nothing.
     */
    private OnItemClickListener listener;

    /**
     * 设置关注
     */
    public void cancelOrAttention(String isAtt, int position) {
        // Only the exact value "1" marks the user as followed; any other value stores "0". The
        // position indexes the current list, and the rebind redraws that row's icon.
        if (isAtt.equals("1")) {// 关注成功
            list.get(position).setFollow("1");
        } else {
            list.get(position).setFollow("0");
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int i, View cView, ViewGroup viewGroup) {
        MyViewHolder myViewHolder = null;
        // A new row is built only when there is no recycled view; the holder stored in the tag
        // lets later binds skip the view lookups.
        if (cView == null) {
            myViewHolder = new MyViewHolder();
            cView = LayoutInflater.from(mContext).inflate(R.layout.item_query_allresource, null);
            x.view().inject(myViewHolder, cView);
            cView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) cView.getTag();
        }
        // Only "1" counts as VIP; every other value gets the plain background, which also clears a
        // VIP frame left on a recycled row.
        boolean isVip = list.get(i).getIs_vip().equals("1");
        if (isVip) {
            myViewHolder.quer_all_resource_isvip.setBackgroundResource(R.drawable.vip_frame);
        } else {
            myViewHolder.quer_all_resource_isvip.setBackgroundResource(R.drawable.bg_white_selector);
        }
        String headImg = list.get(i).getImg();
        GlideUtils.getInstance().loadRoundFilletImg(mContext, headImg, myViewHolder.query_all_resource_headimg);
        String typeString = list.get(i).getType();
        // The checks run in this order, so a type containing two of these words takes the first
        // color. If no word matches, the text color is not set and keeps whatever this recycled
        // view had before.
        if (typeString.contains("服务")) {// 服务
            // 设置颜色，根据这个文字的不同来进行设置
            myViewHolder.query_all_resource_type.setTextColor(Color.parseColor("#FFF7892F"));
        } else if (typeString.contains("租赁")) {// 租赁
            myViewHolder.query_all_resource_type.setTextColor(Color.parseColor("#FF2AB634"));
        } else if (typeString.contains("其他")) {
            myViewHolder.query_all_resource_type.setTextColor(Color.parseColor("#FFFFBC09"));
        } else if (typeString.contains("买卖")) {
            myViewHolder.query_all_resource_type.setTextColor(Color.parseColor("#FFFFBC09"));
        }
        myViewHolder.query_all_resource_type.setText(typeString);
        String nicknameString = list.get(i).getNickname();
        myViewHolder.query_all_resource_nickname.setText(nicknameString);
        // 查询用户id
        final String userid = list.get(i).getId();
        // id匹配，一样则不显示
        String currentUserid = DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
        // Rows for the signed-in user hide the follow icon. The current user is read from the
        // local database on every bind.
        if (userid.equals(currentUserid)) {// 相同的id
            myViewHolder.query_all_resource_attention.setVisibility(View.GONE);
        } else {
            myViewHolder.query_all_resource_attention.setVisibility(View.VISIBLE);
        }
        // 查询是否已经关注该用户
        final boolean isAttention = list.get(i).getFollow().equals("1");
        myViewHolder.query_all_resource_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned : R.mipmap.attention);
        myViewHolder.query_all_resource_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.isAttention(userid, isAttention, i);
                }
            }
        });
        // 每一条条目点击时条转到该用户的界面
        myViewHolder.query_all_resource_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The nickname is read from the list when the tap happens, not when the row
                    // was bound.
                    listener.queryOtherPeople(userid, list.get(i).getNickname());
                }
            }
        });
        // 评分状态
        myViewHolder.query_all_resource_score.setText(list.get(i).getScore());
        // 四个认证的状态
        String dianStatus = list.get(i).getStoreAuthentication();
        String mingStatus = list.get(i).getIdAuthentication();
        String jinStatus = list.get(i).getBondAuthentication();
        String qiStatus = list.get(i).getEnterpriseAuthentication();
        // 如果为0则说明没有认证，否则为已认证
        myViewHolder.query_all_resource_dian_img.setBackgroundResource(dianStatus.equals("0") ? R.mipmap.dian : R.mipmap.dian_checked);
        myViewHolder.query_all_resource_ming_img.setBackgroundResource(mingStatus.equals("0") ? R.mipmap.ming : R.mipmap.ming_checked);
        myViewHolder.query_all_resource_jin_img.setBackgroundResource(jinStatus.equals("0") ? R.mipmap.jin : R.mipmap.jin_checked);
        myViewHolder.query_all_resource_qiye_img.setBackgroundResource(qiStatus.equals("0") ? R.mipmap.qiye : R.mipmap.qiye_checked);
        // 信誉度的状态
        myViewHolder.query_all_resource_xinyu_tv.setText(list.get(i).getReliability());
        // 距离的显示
        myViewHolder.query_all_resource_distance.setText(list.get(i).getDistance());
        // 多个标签的显示labels
        List<String> labels = list.get(i).getLabels();
        // Only an empty list counts as having no labels; in that case a placeholder text is shown
        // instead of the label view.
        if (labels.size() <= 0) {// 没有标签
            myViewHolder.query_all_resource_no_labels.setVisibility(View.VISIBLE);
            myViewHolder.query_all_resource_labels.setVisibility(View.GONE);
        } else {
            // 如果标签的个数大于10个,则显示前10个，否则全部显示
            if (labels.size() > 10) {
                myViewHolder.query_all_resource_labels.setLabels(labels.subList(0, 10));
            } else {
                myViewHolder.query_all_resource_labels.setLabels(labels);
            }
            myViewHolder.query_all_resource_no_labels.setVisibility(View.GONE);
            myViewHolder.query_all_resource_labels.setVisibility(View.VISIBLE);
        }
        String signatrue = list.get(i).getProfile();
        // Only an empty profile shows the placeholder text.
        if (signatrue.length() <= 0) {// 没有个性签名
            myViewHolder.query_all_resource_no_signatrue.setVisibility(View.VISIBLE);
            myViewHolder.query_all_resource_signatrue.setVisibility(View.GONE);
        } else {
            myViewHolder.query_all_resource_no_signatrue.setVisibility(View.GONE);
            myViewHolder.query_all_resource_signatrue.setVisibility(View.VISIBLE);
            myViewHolder.query_all_resource_signatrue.setText(signatrue);
        }
        return cView;
    }

    /**
     * The adapter calls these methods; the implementer makes the follow request and opens the user
     * page.
     */
    public interface OnItemClickListener {
        /**
         * 是否关注
         *
         * @param userid       当前条目的用户id
         * @param isAttention  是否关注
         * @param clickItemNum 点击了第几条
         */
        void isAttention(String userid, boolean isAttention, int clickItemNum);

        /**
         * 转到其他的用户界面
         *
         * @param userid
         * @param nickname
         */
        void queryOtherPeople(String userid, String nickname);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
