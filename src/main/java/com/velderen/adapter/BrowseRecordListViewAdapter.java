/*
 * Binds a browsing-history list that mixes two row kinds: profile entries whose identification is
 * "user" and demand entries whose identification is "supdem". Each kind has its own layout and a
 * view holder filled by xUtils injection. getView asks getItemViewType for the kind and fills the
 * matching holder from the shared datas list. That list is replaced by updateList and edited in
 * place by cancelOrAttention, and both refresh the list. Taps go only to the optional
 * OnReleaseClickListener or OnDemandClickListener, so the follow icon changes only after
 * cancelOrAttention is called.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.BorwseRecordBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.DateUtils;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;
import com.velderen.view.custom.XCRoundImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BrowseRecordListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the caller's list by reference, so setFollow calls made here change the same bean
     * objects the caller holds; may be null, which getCount treats as empty.
     */
    private List<BorwseRecordBean.DatasBean> datas;

    /**
     * Both listeners are optional: every click handler checks for null at click time, so rows
     * bound before a setter call still pick up a listener set later.
     */
    private OnReleaseClickListener releaseClickListener;
    private OnDemandClickListener demandClickListener;

    public BrowseRecordListViewAdapter(Context context,List<BorwseRecordBean.DatasBean> list){
        mContext = context;
        datas = list;
    }

    /**
     * Swaps in a new list, possibly null, and redraws; click handlers read datas when tapped, so
     * rows already on screen act on the new list.
     */
    public void updateList(List<BorwseRecordBean.DatasBean> list){
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Maps "user" to 0 and "supdem" to 1; any other value gives -1, which ListView treats as
        // an ignored type, so such rows are not recycled and get the blank view from getView.
        return datas.get(position).getIdentification().equals("user")?0:(datas.get(position).getIdentification().equals("supdem")?1:-1);
    }

    /**
     * Only the exact string "1" marks the row as followed; any other value, for example "0" or "",
     * clears it, and the redraw switches the attention icon.
     */
    public void cancelOrAttention(String att,int position){
        if (att.equals("1")){
            datas.get(position).setFollow("1");
        }else{
            datas.get(position).setFollow("0");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the count of non-ignored types returned by getItemViewType (0 and 1) so
        // ListView keeps a separate recycle pool for each layout.
        return 2;
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter instead of failing.
        return datas == null?0:datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across updateList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type decides which holder class is cast from a recycled view's tag; the per-type
        // recycle pools ensure a profile row never receives a demand row's view.
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0://浏览记录里放资源的项
                MyViewHolder1 viewHolder1 = null;
                if (convertView == null) {
                    viewHolder1 = new MyViewHolder1();
                    // Inflated without a parent, so root layout parameters from the XML are not
                    // applied by the inflater.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browse_record_resource, null);
                    // Fills the holder's @ViewInject fields from the new row view; the holder is
                    // stored as the tag so later recycles skip the lookups.
                    x.view().inject(viewHolder1, convertView);
                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (MyViewHolder1) convertView.getTag();
                }
                viewHolder1.browse_record_resource_time.setText(datas.get(position).getViews_time());
                // Only is_vip equal to "1" gets the VIP frame background; every other value resets
                // to the plain selector, which matters because recycled views keep the last
                // background.
                boolean isView = datas.get(position).getIs_vip().equals("1");
                if (isView) {
                    viewHolder1.brows_record_vip_layout.setBackgroundResource(R.drawable.vip_frame);
                } else {
                    viewHolder1.brows_record_vip_layout.setBackgroundResource(R.drawable.bg_white_selector);
                }
                GlideUtils.getInstance().loadRoundFilletImg(mContext,
                        datas.get(position).getImg(), viewHolder1.browse_record_resource_headimg);
                // Picks a text color for four known type strings, and the last two share the same
                // color value.
                String type = datas.get(position).getType();
                if (type.equals("服务")) {
                    viewHolder1.browse_record_resource_type.setTextColor(Color.parseColor("#FFF7892F"));
                } else if (type.equals("租赁")) {
                    viewHolder1.browse_record_resource_type.setTextColor(Color.parseColor("#FF2AB634"));
                } else if (type.equals("其他")) {
                    viewHolder1.browse_record_resource_type.setTextColor(Color.parseColor("#FFFFBC09"));
                } else if (type.equals("出售")){
                    viewHolder1.browse_record_resource_type.setTextColor(Color.parseColor("#FFFFBC09"));
                }
                viewHolder1.browse_record_resource_type.setText(datas.get(position).getType());
                viewHolder1.browse_record_resource_nickname.setText(datas.get(position).getNickname());
                final String attention = datas.get(position).getFollow();
                // Follow state and user id are captured when the row is bound, so the attention
                // click reports the state the icon showed, not any later change to the bean.
                final boolean isAttention = attention.equals("1");
                final String userid = datas.get(position).getId();
                // Reads the logged-in user's id from the local database on every bind of a profile
                // row and hides the attention button on the user's own entry, so nobody can follow
                // themselves.
                String useridDb =
                        DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
                if (userid.equals(useridDb)){
                    viewHolder1.browse_record_resource_attention.setVisibility(View.GONE);
                }else{
                    viewHolder1.browse_record_resource_attention.setVisibility(View.VISIBLE);
                }
                viewHolder1.browse_record_resource_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned:R.mipmap.attention);
                // A new listener is set on each bind, replacing the one from the view's previous
                // position, so a recycled button always reports this row's id and position.
                viewHolder1.browse_record_resource_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (releaseClickListener != null) {
                            releaseClickListener.onAttention(userid, position,isAttention);
                        }
                    }
                });
                viewHolder1.brows_record_vip_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (releaseClickListener != null) {
                            // The nickname is read from datas at click time, while the id was
                            // captured at bind time.
                            releaseClickListener.queryOtherData(userid,datas.get(position).getNickname());
                        }
                    }
                });
                viewHolder1.browse_record_resource_score.setText(datas.get(position).getScore());
                String enterAuth = datas.get(position).getEnterpriseAuthentication();
                String storeAuthen = datas.get(position).getStoreAuthentication();
                String bondAuth = datas.get(position).getBondAuthentication();
                String idAuthen = datas.get(position).getIdAuthentication();
                // Each of the four verification badges shows its checked image only when its flag
                // is exactly "1".
                viewHolder1.browse_record_resource_dian_img.setBackgroundResource(storeAuthen.equals("1")?R.mipmap.dian_checked:R.mipmap.dian);
                viewHolder1.browse_record_resource_ming_img.setBackgroundResource(idAuthen.equals("1")?R.mipmap.ming_checked:R.mipmap.ming);
                viewHolder1.browse_record_resource_jin_img.setBackgroundResource(bondAuth.equals("1")?R.mipmap.jin_checked:R.mipmap.jin);
                viewHolder1.browse_record_resource_qiye_img.setBackgroundResource(enterAuth.equals("1")?R.mipmap.qiye_checked:R.mipmap.qiye);
                viewHolder1.browse_record_resource_xinyu_tv.setText(datas.get(position).getReliability());
                viewHolder1.browse_record_resource_distance.setText(datas.get(position).getDistance());
                // Shows at most the first 10 labels: a list of 15 is cut to subList(0, 10), while
                // a null or empty list shows the no-labels text instead.
                List<String> labelList = datas.get(position).getLabels();
                if (labelList != null && labelList.size() > 0) {
                    if (labelList.size() > 10) {
                        viewHolder1.obtain_record_resource_labels.setLabels(labelList.subList(0, 10));
                    } else {
                        viewHolder1.obtain_record_resource_labels.setLabels(labelList);
                    }
                    viewHolder1.browse_record_resource_no_labels.setVisibility(View.GONE);
                    viewHolder1.obtain_record_resource_labels.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.browse_record_resource_no_labels.setVisibility(View.VISIBLE);
                    viewHolder1.obtain_record_resource_labels.setVisibility(View.GONE);
                }
                String signature = datas.get(position).getProfile();
                // A null or zero-length profile counts as no signature and switches to the
                // placeholder view.
                if (signature != null && signature.length() > 0) {
                    viewHolder1.browse_record_resource_no_signatrue.setVisibility(View.GONE);
                    viewHolder1.browse_record_resource_signatrue.setVisibility(View.VISIBLE);
                    viewHolder1.browse_record_resource_signatrue.setText(signature);
                } else {
                    viewHolder1.browse_record_resource_no_signatrue.setVisibility(View.VISIBLE);
                    viewHolder1.browse_record_resource_signatrue.setVisibility(View.GONE);
                }
                break;
            case 1:// 浏览记录里放的需求的项
                MyViewHolder2 viewHolder2 = null;
                if (convertView == null) {
                    viewHolder2 = new MyViewHolder2();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_browse_record_demand, null);
                    x.view().inject(viewHolder2, convertView);
                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (MyViewHolder2) convertView.getTag();
                }
                // Passes the demand's supdemid and name to the host; both are read from datas at
                // click time.
                viewHolder2.browse_record_demand_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (demandClickListener != null) {
                            demandClickListener.queryDemandDetails(datas.get(position).getSupdemid(),datas.get(position).getName());
                        }
                    }
                });
                GlideUtils.getInstance().loadRoundImg(mContext, datas.get(position).getImg(), viewHolder2.browse_record_demand_headimg);
                viewHolder2.browse_record_demand_title.setText(datas.get(position).getTitle());
                viewHolder2.browse_record_demand_time.setText(datas.get(position).getViews_time());
                // The raw post time is passed to DateUtils.getTimeDifference and the text it
                // returns is shown instead of the time itself.
                viewHolder2.browse_record_demand_sendtime.setText(DateUtils.getTimeDifference(
                       datas.get(position).getTime()));
                viewHolder2.browse_record_demand_starttime.setText(datas.get(position).getStarttime());
                viewHolder2.browse_record_demand_address.setText(datas.get(position).getAddress());
                viewHolder2.browse_record_demand_distance.setText(datas.get(position).getDistance());
                viewHolder2.browse_record_demand_type.setText(datas.get(position).getTypes().toString());
                viewHolder2.browse_record_demand_content.setText(datas.get(position).getRequirement());
                String statue = datas.get(position).getStatus();
                // Only the exact status "报名中" gets the highlighted background; any other status is
                // shown as given with the alternate background.
                if (statue.equals("报名中")) {
                    viewHolder2.browse_record_demand_state.setText("报名中");
                    viewHolder2.browse_record_demand_state_layout.setBackgroundResource(R.drawable.rectangle_juse);
                } else {
                    viewHolder2.browse_record_demand_state.setText(statue);
                    viewHolder2.browse_record_demand_state_layout.setBackgroundResource(R.drawable.demand_release_carry_out);
                }
                viewHolder2.browse_record_demand_views.setText(datas.get(position).getViews());
                viewHolder2.browse_record_demand_follows.setText(datas.get(position).getFollows());
                break;
            default:
                // Rows of an unknown identification get an empty plain View, reusing one if
                // supplied, so the list still has a view for every position.
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                break;
        }
        return convertView;
    }
    static class MyViewHolder1 {
        @ViewInject(R.id.browse_record_resource_headimg)
        ImageView browse_record_resource_headimg;
        @ViewInject(R.id.browse_record_resource_type)
        TextView browse_record_resource_type;
        @ViewInject(R.id.browse_record_resource_nickname)
        TextView browse_record_resource_nickname;
        @ViewInject(R.id.browse_record_resource_attention)
        ImageView browse_record_resource_attention;
        @ViewInject(R.id.browse_record_resource_score)
        TextView browse_record_resource_score;
        @ViewInject(R.id.browse_record_resource_dian_img)
        ImageView browse_record_resource_dian_img;
        @ViewInject(R.id.browse_record_resource_ming_img)
        ImageView browse_record_resource_ming_img;
        @ViewInject(R.id.browse_record_resource_jin_img)
        ImageView browse_record_resource_jin_img;
        @ViewInject(R.id.browse_record_resource_qiye_img)
        ImageView browse_record_resource_qiye_img;
        @ViewInject(R.id.browse_record_resource_xinyu_tv)
        TextView browse_record_resource_xinyu_tv;
        @ViewInject(R.id.browse_record_resource_distance)
        TextView browse_record_resource_distance;
        @ViewInject(R.id.browse_record_resource_no_signatrue)
        TextView browse_record_resource_no_signatrue;
        @ViewInject(R.id.browse_record_resource_no_labels)
        TextView browse_record_resource_no_labels;
        @ViewInject(R.id.browse_record_resource_labels)
        LabelsView obtain_record_resource_labels;
        @ViewInject(R.id.browse_record_resource_signatrue)
        TextView browse_record_resource_signatrue;
        @ViewInject(R.id.browse_record_resource_time)
        TextView browse_record_resource_time;
        @ViewInject(R.id.brows_record_vip_layout)
        LinearLayout brows_record_vip_layout;
    }
    /**
     * May be called before or after rows are bound, since handlers read the field when tapped.
     */
    public void setOnReleaseClickListener(OnReleaseClickListener listener){
        this.releaseClickListener = listener;
    }
    public void setOnDemandClickListener(OnDemandClickListener listener){
        this.demandClickListener = listener;
    }
    /**
     * Holds the demand row's child views, filled by xUtils injection and kept as the row view's
     * tag.
     */
    static class MyViewHolder2{
        @ViewInject(R.id.browse_record_demand_title)
        TextView browse_record_demand_title;
        @ViewInject(R.id.browse_record_demand_time)
        TextView browse_record_demand_time;
        @ViewInject(R.id.browse_record_demand_sendtime)
        TextView browse_record_demand_sendtime;
        @ViewInject(R.id.browse_record_demand_starttime)
        TextView browse_record_demand_starttime;
        @ViewInject(R.id.browse_record_demand_headimg)
        XCRoundImageView browse_record_demand_headimg;
        @ViewInject(R.id.browse_record_demand_address)
        TextView browse_record_demand_address;
        @ViewInject(R.id.browse_record_demand_distance)
        TextView browse_record_demand_distance;
        @ViewInject(R.id.browse_record_demand_type)
        TextView browse_record_demand_type;
        @ViewInject(R.id.browse_record_demand_content)
        TextView browse_record_demand_content;
        @ViewInject(R.id.browse_record_demand_state)
        TextView browse_record_demand_state;
        @ViewInject(R.id.browse_record_demand_views)
        TextView browse_record_demand_views;
        @ViewInject(R.id.browse_record_demand_follows)
        TextView browse_record_demand_follows;
        @ViewInject(R.id.browse_record_demand_state_layout)
        RelativeLayout browse_record_demand_state_layout;
        @ViewInject(R.id.browse_record_demand_layout)
        LinearLayout browse_record_demand_layout;
    }
    /*点击关注或取消关注*/
    public interface OnReleaseClickListener{
        /**
         * Receives the row's user id, its position for a later cancelOrAttention call, and whether
         * the row was followed when bound.
         */
        void onAttention(String id, int position, boolean isAttention);
        /**
         * Called when a profile row's body is tapped, with the user id and the nickname.
         */
        void queryOtherData(String id,String name);
    }
    public interface OnDemandClickListener{
        /**
         * The first argument is the demand's supdemid and the second is its name.
         */
        void queryDemandDetails(String id,String releaseId);
    }
}
