/*
 * Binds a list of follower records to list-view rows, inflating one row layout per record and
 * reusing recycled rows through a holder whose view fields xUtils fills from the ViewInject
 * annotations. The record list is held by reference. updateList swaps it and cancelOrAttention
 * changes one record's follow flag, and both call notifyDataSetChanged so getView re-reads every
 * visible record. getView wires two clicks per row to the single optional OnItemClickListener, and
 * with no listener set those clicks do nothing. Each bind also reads the current user id from the
 * local database to decide whether the row's follow button appears.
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

import com.velderen.bean.MyFansBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFansListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied. A null list makes getCount report 0, while getItem, getView
     * and cancelOrAttention index into it directly.
     */
    private List<MyFansBean.DatasBean> datas;

    public MyFansListViewAdapter(Context mContext, List<MyFansBean.DatasBean> list) {
        this.mContext = mContext;
        this.datas = list;
    }

    /**
     * Replaces the list reference and rebinds the visible rows. Passing null empties the list as
     * far as getCount is concerned.
     */
    public void updateList(List<MyFansBean.DatasBean> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    /**
     * Stores a follow state for one row: "1" stores "1", and any other value, including "0" or an
     * unexpected string, stores "0". The rebind that follows redraws the row's icon and installs a
     * click handler that captures the new flag. The position must be a valid index into the
     * current list, or List.get throws.
     */
    public void cancelOrAttention(String att, int position) {
        if (att.equals("1")) {
            datas.get(position).setFollow("1");
        } else {
            datas.get(position).setFollow("0");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when the list changes and do not stay with a
        // follower.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MyViewHolder viewHolder = null;
        // A null convertView means a fresh row gets a new holder as its tag. Otherwise the tagged
        // holder is reused, so every field below must be set on every bind to overwrite the
        // earlier row's values.
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_fans, null);
            convertView.setTag(viewHolder);
            x.view().inject(viewHolder, convertView);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        viewHolder.item_myfans_time.setText(datas.get(position).getFollow_time());

        viewHolder.item_myfans_nickname.setText(datas.get(position).getNickname());

        // Only the exact string "1" gets the member frame; anything else gets the plain selector
        // background.
        boolean isView = datas.get(position).getIs_vip().equals("1");
        if (isView) {
            viewHolder.item_my_fans_vip_layout.setBackgroundResource(R.drawable.vip_frame);
        } else {
            viewHolder.item_my_fans_vip_layout.setBackgroundResource(R.drawable.bg_white_selector);
        }
        GlideUtils.getInstance().loadRoundFilletImg(mContext, datas.get(position).getImg(), viewHolder.item_my_fans_headimg);
        // The type text takes a color from four known values, the last two sharing one color, and
        // the text itself is shown whatever the value.
        String type = datas.get(position).getType();
        if (type.equals("服务")) {
            viewHolder.item_my_fans_type.setTextColor(Color.parseColor("#FFF7892F"));
        } else if (type.equals("租赁")) {
            viewHolder.item_my_fans_type.setTextColor(Color.parseColor("#FF2AB634"));
        } else if (type.equals("其他")) {
            viewHolder.item_my_fans_type.setTextColor(Color.parseColor("#FFFFBC09"));
        } else if (type.equals("出售")) {
            viewHolder.item_my_fans_type.setTextColor(Color.parseColor("#FFFFBC09"));
        }
        viewHolder.item_my_fans_type.setText(type);
        viewHolder.item_my_fans_nickname.setText(datas.get(position).getNickname());
        String attention = datas.get(position).getFollow();
        final boolean isAttention = attention.equals("1");
        final String userid = datas.get(position).getId();
        // Queried on every bind. When the row's id equals the stored current user id, the follow
        // button is hidden, so the viewer's own entry offers no follow action.
        String useridDb = DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
        if (userid.equals(useridDb)) {
            viewHolder.item_my_fans_attention.setVisibility(View.GONE);
        } else {
            viewHolder.item_my_fans_attention.setVisibility(View.VISIBLE);
        }
        viewHolder.item_my_fans_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned : R.mipmap.attention);
        // userid, isAttention and position are captured when the row is bound, so a click reports
        // the state shown at that moment. After cancelOrAttention, the rebind replaces this
        // handler with one holding the updated flag.
        viewHolder.item_my_fans_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.isAttention(userid, isAttention, position);
                }
            }
        });
        viewHolder.item_my_fans_vip_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The nickname is read from the list at click time through the captured
                    // position, whereas userid was fixed at bind time.
                    listener.queryOtherPeople(userid,datas.get(position).getNickname());
                }
            }
        });
        viewHolder.item_my_fans_score.setText(datas.get(position).getScore());
        String storeAuth = datas.get(position).getStoreAuthentication();
        String idAuthen = datas.get(position).getIdAuthentication();
        String bondAuth = datas.get(position).getBondAuthentication();
        String enterAuth = datas.get(position).getEnterpriseAuthentication();
        // Each badge shows its plain icon only for the string "0"; any other value, such as "1" or
        // "2", shows the checked icon.
        viewHolder.item_my_fans_dian_img.setBackgroundResource(storeAuth.equals("0") ? R.mipmap.dian : R.mipmap.dian_checked);
        viewHolder.item_my_fans_ming_img.setBackgroundResource(idAuthen.equals("0") ? R.mipmap.ming : R.mipmap.ming_checked);
        viewHolder.item_my_fans_jin_img.setBackgroundResource(bondAuth.equals("0") ? R.mipmap.jin : R.mipmap.jin_checked);
        viewHolder.item_my_fans_qiye_img.setBackgroundResource(enterAuth.equals("0") ? R.mipmap.qiye : R.mipmap.qiye_checked);
        viewHolder.item_my_fans_xinyu_tv.setText(datas.get(position).getReliability());
        viewHolder.item_my_fans_distance.setText(datas.get(position).getDistance());

        List<String> labels = datas.get(position).getLabels();
        // An empty list shows the placeholder text and hides the label view. Visibility is set in
        // both branches because a recycled row may carry the opposite state.
        if (labels.size() <= 0) {
            viewHolder.item_my_fans_no_labels.setVisibility(View.VISIBLE);
            viewHolder.item_my_fans_labels.setVisibility(View.GONE);
        } else {
            // At most ten labels are passed on: with 14 labels, subList(0, 10) shows indices 0 to
            // 9 as a view backed by the record's own list.
            if (labels.size() > 10) {
                viewHolder.item_my_fans_labels.setLabels(labels.subList(0, 10));
            } else {
                viewHolder.item_my_fans_labels.setLabels(labels);
            }
            viewHolder.item_my_fans_no_labels.setVisibility(View.GONE);
            viewHolder.item_my_fans_labels.setVisibility(View.VISIBLE);
        }

        String signatrue = datas.get(position).getProfile();
        // An empty profile string shows the placeholder instead of the signature text, again
        // setting both visibilities for recycled rows.
        if (signatrue.length() <= 0) {
            viewHolder.item_my_fans_no_signatrue.setVisibility(View.VISIBLE);
            viewHolder.item_my_fans_signatrue.setVisibility(View.GONE);
        } else {
            viewHolder.item_my_fans_no_signatrue.setVisibility(View.GONE);
            viewHolder.item_my_fans_signatrue.setVisibility(View.VISIBLE);
            viewHolder.item_my_fans_signatrue.setText(signatrue);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, located once per inflated row by x.view().inject through the
     * ViewInject ids, so later binds skip the lookups.
     */
    static class MyViewHolder {
        @ViewInject(R.id.item_myfans_time)
        TextView item_myfans_time;
        @ViewInject(R.id.item_myfans_nickname)
        TextView item_myfans_nickname;
        @ViewInject(R.id.item_my_fans_headimg)
        ImageView item_my_fans_headimg;
        @ViewInject(R.id.item_my_fans_type)
        TextView item_my_fans_type;
        @ViewInject(R.id.item_my_fans_nickname)
        TextView item_my_fans_nickname;
        @ViewInject(R.id.item_my_fans_attention)
        ImageView item_my_fans_attention;
        @ViewInject(R.id.item_my_fans_vip_layout)
        LinearLayout item_my_fans_vip_layout;
        @ViewInject(R.id.item_my_fans_score)
        TextView item_my_fans_score;
        @ViewInject(R.id.item_my_fans_dian_img)
        ImageView item_my_fans_dian_img;
        @ViewInject(R.id.item_my_fans_ming_img)
        ImageView item_my_fans_ming_img;
        @ViewInject(R.id.item_my_fans_jin_img)
        ImageView item_my_fans_jin_img;
        @ViewInject(R.id.item_my_fans_qiye_img)
        ImageView item_my_fans_qiye_img;
        @ViewInject(R.id.item_my_fans_xinyu_tv)
        TextView item_my_fans_xinyu_tv;
        @ViewInject(R.id.item_my_fans_distance)
        TextView item_my_fans_distance;
        @ViewInject(R.id.item_my_fans_labels)
        LabelsView item_my_fans_labels;
        @ViewInject(R.id.item_my_fans_no_labels)
        TextView item_my_fans_no_labels;
        @ViewInject(R.id.item_my_fans_signatrue)
        TextView item_my_fans_signatrue;
        @ViewInject(R.id.item_my_fans_no_signatrue)
        TextView item_my_fans_no_signatrue;
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    private OnItemClickListener listener;

    /**
     * Callbacks for the follow button and the member area. isAttention carries the follow state
     * the row showed when bound, which is true when its follow value was "1".
     */
    public interface OnItemClickListener {
        void isAttention(String userId, boolean isAttention, int position);

        void queryOtherPeople(String userid,String nickname);
    }
}
