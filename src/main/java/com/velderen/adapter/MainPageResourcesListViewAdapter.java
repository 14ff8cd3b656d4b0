/*
 * Binds a list of user records to list rows, reusing each row's views through a holder that xUtils
 * fills from @ViewInject ids and that is stored in the row's tag. Each row shows a VIP frame,
 * avatar, a coloured type label, name, score, a follow icon, four authentication icons, up to ten
 * labels and a signature or its placeholder. Clicks on the follow icon or the row go to the single
 * OnItemClickListener given to setOnItemClickListener. cancelOrAttention lets the caller set an
 * item's follow flag and redraw. The adapter keeps the caller's list reference, so changes the
 * caller makes appear after a notifyDataSetChanged.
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

import com.velderen.bean.MainPageBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainPageResourcesListViewAdapter extends BaseAdapter {

    private Context mContext;
    private OnItemClickListener listener;

    private List<MainPageBean.DatasBean.UserBean> userBeans;

    public MainPageResourcesListViewAdapter(Context context, List<MainPageBean.DatasBean.UserBean> list) {
        mContext = context;
        userBeans = list;
    }

    /**
     * Any value other than "1" stores "0", so the follow flag stays two-valued. att must be
     * non-null and pos a valid index. notifyDataSetChanged makes getView rebind the rows, which
     * swaps the icon and recaptures the follow state that the next click will report.
     */
    public void cancelOrAttention(String att, int pos) {
        if (att.equals("1")) {
            userBeans.get(pos).setFollow("1");
        } else {
            userBeans.get(pos).setFollow("0");
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * follow is the state when the row was bound, not the toggled one, and the third argument
         * receives the row position.
         */
        void isAttention(String id, boolean follow, int totals);

        void queryOtherPeople(String user_id, String nickname);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index the list without a null
        // check.
        return userBeans == null ? 0 : userBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return userBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A new row is inflated and injected once; a recycled row reuses the holder in its tag, so
        // every field below must be set on every bind or it keeps the previous row's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_main_lv, null);
            holder = new MyViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // A null getIs_vip would throw here; only the exact string "1" counts as VIP.
        boolean is_vip = userBeans.get(position).getIs_vip().equals("1");
        if (is_vip) {
            holder.main_page_resources_viplayout.setBackgroundResource(R.drawable.vip_frame);
        } else {
            holder.main_page_resources_viplayout.setBackgroundResource(R.drawable.bg_white_selector);
        }
        //头像
        GlideUtils.getInstance().loadRoundFilletImg(mContext, userBeans.get(position).getImg(), holder.main_page_resources_headimg);
        //用户身份
        String type = userBeans.get(position).getType();
        // Four type strings pick a colour, and the last two share one. Any other type leaves the
        // text colour the view already has, which on a recycled row is the previous row's.
        if (type.equals("服务")) {
            holder.main_page_resources_type.setTextColor(Color.parseColor("#FFF7892F"));
        } else if (type.equals("租赁")) {
            holder.main_page_resources_type.setTextColor(Color.parseColor("#FF2AB634"));
        } else if (type.equals("其他")) {
            holder.main_page_resources_type.setTextColor(Color.parseColor("#FFFFBC09"));
        } else if (type.equals("出售")) {
            holder.main_page_resources_type.setTextColor(Color.parseColor("#FFFFBC09"));
        }
        holder.main_page_resources_type.setText(type);

        //用户名
        holder.main_page_resources_nickname.setText(userBeans.get(position).getNickname());

        //人气力
        holder.main_page_resources_score.setText(userBeans.get(position).getScore());

        //是否关注
        final boolean isAttention = userBeans.get(position).getFollow().equals("1");
        holder.main_page_resources_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned : R.mipmap.attention);
        final String userid = userBeans.get(position).getId();
        // The current user is read from the local database on every bind. The follow icon is
        // hidden on the user's own entry; both branches set visibility so recycled rows are reset.
        String user_id = DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
        if (userid.equals(user_id)) {
            holder.main_page_resources_attention.setVisibility(View.GONE);
        } else {
            holder.main_page_resources_attention.setVisibility(View.VISIBLE);
        }
        // Listeners are reattached on each bind so a recycled view reports its current position,
        // id and follow state, not those of the row it last showed.
        holder.main_page_resources_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setOnItemClickListener is called, clicks do nothing.
                if (listener != null) {
                    listener.isAttention(userid, isAttention, position);
                }
            }
        });
        //查看资源
        holder.main_page_resources_viplayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // userid is captured at bind time, but the nickname is read from the list when
                    // the click happens.
                    listener.queryOtherPeople(userid, userBeans.get(position).getNickname());
                }
            }
        });
        //认证图标
        boolean isStoreAuth = userBeans.get(position).getStoreAuthentication().equals("1");
        boolean isBondAuth = userBeans.get(position).getBondAuthentication().equals("1");
        boolean isEnterAuth = userBeans.get(position).getEnterpriseAuthentication().equals("1");
        boolean isIdAuth = userBeans.get(position).getIdAuthentication().equals("1");
        holder.main_page_resources_dian.setBackgroundResource(isStoreAuth ? R.mipmap.dian_checked : R.mipmap.dian);
        holder.main_page_resources_jin.setBackgroundResource(isBondAuth ? R.mipmap.jin_checked : R.mipmap.jin);
        holder.main_page_resources_qiye.setBackgroundResource(isEnterAuth ? R.mipmap.qiye_checked : R.mipmap.qiye);
        holder.main_page_resources_ming.setBackgroundResource(isIdAuth ? R.mipmap.ming_checked : R.mipmap.ming);
        //信誉力
        holder.main_page_resources_reputation.setText(userBeans.get(position).getReliability());
        //距离
        holder.main_page_resources_distance.setText(userBeans.get(position).getDistance());
        //标签
        List<String> labels = userBeans.get(position).getLabels();
        // An empty label list shows the placeholder and hides the labels view; a null list would
        // throw.
        if (labels.size() <= 0) {
            holder.main_page_resources_nolabels.setVisibility(View.VISIBLE);
            holder.main_page_resources_labelsview.setVisibility(View.GONE);
        } else {
            holder.main_page_resources_nolabels.setVisibility(View.GONE);
            holder.main_page_resources_labelsview.setVisibility(View.VISIBLE);
            // For example, 14 labels show indices 0 to 9. subList is a view of the item's own
            // list, not a copy.
            if (labels.size() > 10) {
                holder.main_page_resources_labelsview.setLabels(labels.subList(0, 10)); //判断数组的长度，如果长度大于10，只取前10个
            } else {
                holder.main_page_resources_labelsview.setLabels(labels);  //数组不大于，直接赋值。
            }
        }
        //个性签名
        String signatrue = userBeans.get(position).getProfile();
        // An empty signature shows the placeholder text instead; a null profile would throw.
        if (signatrue.length() <= 0) {
            holder.main_page_resources_nosignature.setVisibility(View.VISIBLE);
            holder.main_page_resources_signature.setVisibility(View.GONE);
        } else {
            holder.main_page_resources_nosignature.setVisibility(View.GONE);
            holder.main_page_resources_signature.setVisibility(View.VISIBLE);
            holder.main_page_resources_signature.setText(signatrue);
        }

        return convertView;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * x.view().inject fills these fields by id, so item_main_lv must contain every id listed.
     */
    static class MyViewHolder {
        @ViewInject(R.id.main_page_resources_viplayout)
        LinearLayout main_page_resources_viplayout;
        @ViewInject(R.id.main_page_resources_headimg)
        ImageView main_page_resources_headimg;
        @ViewInject(R.id.main_page_resources_type)
        TextView main_page_resources_type;
        @ViewInject(R.id.main_page_resources_nickname)
        TextView main_page_resources_nickname;
        @ViewInject(R.id.main_page_resources_attention)
        ImageView main_page_resources_attention;
        @ViewInject(R.id.main_page_resources_score)
        TextView main_page_resources_score;
        @ViewInject(R.id.main_page_resources_dian)
        ImageView main_page_resources_dian;
        @ViewInject(R.id.main_page_resources_jin)
        ImageView main_page_resources_jin;
        @ViewInject(R.id.main_page_resources_qiye)
        ImageView main_page_resources_qiye;
        @ViewInject(R.id.main_page_resources_ming)
        ImageView main_page_resources_ming;
        @ViewInject(R.id.main_page_resources_reputation)
        TextView main_page_resources_reputation;
        @ViewInject(R.id.main_page_resources_distance)
        TextView main_page_resources_distance;
        @ViewInject(R.id.main_page_resources_labelsview)
        LabelsView main_page_resources_labelsview;
        @ViewInject(R.id.main_page_resources_nolabels)
        TextView main_page_resources_nolabels;
        @ViewInject(R.id.main_page_resources_signature)
        TextView main_page_resources_signature;
        @ViewInject(R.id.main_page_resources_nosignature)
        TextView main_page_resources_nosignature;

    }
}
