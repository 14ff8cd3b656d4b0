/*
 * Binds a mixed list of record entries to a list view, choosing one of two row layouts per entry.
 * Entries identified as "user" get a profile row with a follow button, badges, labels and a
 * signature. Entries identified as "supdem" get a summary row with title, times, address, status
 * and counts. Any other identification gets an empty placeholder view. getItemViewType drives the
 * choice, and each layout keeps its own holder class stored as the row's tag. The list is held by
 * reference; updateList and cancelOrAttention change it and call notifyDataSetChanged so visible
 * rows are rebound. Profile-row clicks go to the optional OnReleaseClickListener and summary-row
 * clicks to the optional OnDemandClickListener, each ignored while unset.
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

import com.velderen.bean.ObtainRecordBean;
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

public class ObtainRecordListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied. A null list makes getCount report 0, but every other method
     * indexes into it directly.
     */
    private List<ObtainRecordBean.DatasBean> datas;

    public ObtainRecordListViewAdapter(Context context, List<ObtainRecordBean.DatasBean> list) {
        this.mContext = context;
        this.datas = list;
    }

    /**
     * Replaces the list reference and rebinds the visible rows, which may also change their view
     * types.
     */
    public void updateList(List<ObtainRecordBean.DatasBean> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }


    /**
     * Two recyclable layouts, numbered 0 and 1 to match getItemViewType. Every non-negative type
     * returned there must stay below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Maps the identification string to a layout: "user" gives 0, "supdem" gives 1, and anything
     * else, such as "shop", gives -1. -1 is the ListView ignore value, so such rows are neither
     * recycled nor handed a scrap view of another type. equals is called on the identification, so
     * it must be non-null.
     */
    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getIdentification().equals("user") ? 0 : (datas.get(position).getIdentification().equals("supdem") ? 1 : -1);
    }

    /**
     * Stores a follow state for one row: "1" stores "1" and any other value stores "0", then
     * rebinds so the icon and the flag captured in the click handler match. Only profile rows
     * display the follow flag, and the position must be a valid index.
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
        // Ids are plain positions, so they shift whenever the list changes.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // ListView hands back only views of the same type, so each case's cast of getTag to its
        // own holder class holds. For type -1 an empty view is returned when none is received.
        int viewType = getItemViewType(position);
        // Each case inflates its own layout only when no view is passed in; otherwise it reuses
        // that view's holder. Every field is rewritten on each bind so nothing from an earlier row
        // remains.
        switch (viewType) {
            case 0:
                MyViewHolder1 viewHolder = null;
                if (convertView == null) {
                    viewHolder = new MyViewHolder1();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_obtain_record_resource, null);
                    x.view().inject(viewHolder, convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (MyViewHolder1) convertView.getTag();
                }

                viewHolder.obtain_record_resource_time.setText(datas.get(position).getMobile_time());

                viewHolder.obtain_record_resource_mobile_status.setText(datas.get(position).getMobile_status());

                // Only the exact string "1" gets the member frame; anything else gets the plain
                // selector background.
                boolean isView = datas.get(position).getIs_vip().equals("1");
                if (isView) {
                    viewHolder.obtain_record_resource_viplayout.setBackgroundResource(R.drawable.vip_frame);
                } else {
                    viewHolder.obtain_record_resource_viplayout.setBackgroundResource(R.drawable.bg_white_selector);
                }
                GlideUtils.getInstance().loadRoundFilletImg(mContext, datas.get(position).getImg(), viewHolder.obtain_record_resource_headimg);

                // The type text takes a color from four known values, the last two sharing one
                // color, and the text is set whatever the value.
                String type = datas.get(position).getType();
                if (type.equals("服务")) {
                    viewHolder.obtain_record_resource_type.setTextColor(Color.parseColor("#FFF7892F"));
                } else if (type.equals("租赁")) {
                    viewHolder.obtain_record_resource_type.setTextColor(Color.parseColor("#FF2AB634"));
                } else if (type.equals("其他")) {
                    viewHolder.obtain_record_resource_type.setTextColor(Color.parseColor("#FFFFBC09"));
                } else if (type.equals("出售")) {
                    viewHolder.obtain_record_resource_type.setTextColor(Color.parseColor("#FFFFBC09"));
                }
                viewHolder.obtain_record_resource_type.setText(datas.get(position).getType());
                viewHolder.obtain_record_resource_nickname.setText(datas.get(position).getNickname());
                String attention = datas.get(position).getFollow();
                final boolean isAttention = attention.equals("1");
                final String userid = datas.get(position).getId();
                // Queried on every bind. When the entry's id equals the stored current user id,
                // the follow button is hidden, so the viewer's own entry offers no follow action.
                String useridDb = DbManagement.getInstance().query(CurrentUserDb.class).getUserid();
                if (userid.equals(useridDb)) {
                    viewHolder.obtain_record_resource_attention.setVisibility(View.GONE);
                } else {
                    viewHolder.obtain_record_resource_attention.setVisibility(View.VISIBLE);
                }
                viewHolder.obtain_record_resource_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned : R.mipmap.attention);
                // userid, position and isAttention are captured at bind time, so a click reports
                // the state shown then. After cancelOrAttention, the rebind installs a handler
                // with the updated flag.
                viewHolder.obtain_record_resource_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (releaseClickListener != null) {
                            releaseClickListener.onAttention(userid, position, isAttention);
                        }
                    }
                });
                viewHolder.obtain_record_resource_viplayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (releaseClickListener != null) {
                            // The nickname is read from the list at click time through the
                            // captured position, while userid was fixed at bind time.
                            releaseClickListener.queryOtherData(userid,datas.get(position).getNickname());
                        }
                    }
                });
                viewHolder.obtain_record_resource_score.setText(datas.get(position).getScore());
                String enterAuth = datas.get(position).getEnterpriseAuthentication();
                String storeAuthen = datas.get(position).getStoreAuthentication();
                String bondAuth = datas.get(position).getBondAuthentication();
                String idAuthen = datas.get(position).getIdAuthentication();
                // Badges here show the checked icon only for "1"; any other value, "0" or "2"
                // alike, shows the plain icon.
                viewHolder.obtain_record_resource_dian_img.setBackgroundResource(storeAuthen.equals("1") ? R.mipmap.dian_checked : R.mipmap.dian);
                viewHolder.obtain_record_resource_ming_img.setBackgroundResource(idAuthen.equals("1") ? R.mipmap.ming_checked : R.mipmap.ming);
                viewHolder.obtain_record_resource_jin_img.setBackgroundResource(bondAuth.equals("1") ? R.mipmap.jin_checked : R.mipmap.jin);
                viewHolder.obtain_record_resource_qiye_img.setBackgroundResource(enterAuth.equals("1") ? R.mipmap.qiye_checked : R.mipmap.qiye);
                viewHolder.obtain_record_resource_xinyu_tv.setText(datas.get(position).getReliability());
                viewHolder.obtain_record_resource_distance.setText(datas.get(position).getDistance());

                List<String> labels = datas.get(position).getLabels();
                // Null or empty labels show the placeholder. Otherwise at most ten are passed on:
                // with 12 labels, subList(0, 10) gives indices 0 to 9 as a view of the entry's own
                // list.
                if (labels != null && labels.size() > 0) {
                    if (labels.size() > 10) {
                        viewHolder.obtain_record_resource_labels.setLabels(labels.subList(0, 10));
                    } else {
                        viewHolder.obtain_record_resource_labels.setLabels(labels);
                    }
                    viewHolder.obtain_record_resource_no_labels.setVisibility(View.GONE);
                    viewHolder.obtain_record_resource_labels.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.obtain_record_resource_no_labels.setVisibility(View.VISIBLE);
                    viewHolder.obtain_record_resource_labels.setVisibility(View.GONE);
                }

                String signature = datas.get(position).getProfile();
                // A null or empty profile shows the placeholder; both visibilities are set in each
                // branch because recycled rows may hold the opposite state.
                if (signature == null || signature.length() <= 0) {
                    viewHolder.obtain_record_resource_no_signatrue.setVisibility(View.VISIBLE);
                    viewHolder.obtain_record_resource_signatrue.setVisibility(View.GONE);
                } else {
                    viewHolder.obtain_record_resource_no_signatrue.setVisibility(View.GONE);
                    viewHolder.obtain_record_resource_signatrue.setVisibility(View.VISIBLE);
                    viewHolder.obtain_record_resource_signatrue.setText(signature);
                }
                break;
            case 1:
                MyViewHolder2 viewHolder2 = null;
                if (convertView == null) {
                    viewHolder2 = new MyViewHolder2();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_obtain_record_demand, null);
                    x.view().inject(viewHolder2, convertView);
                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (MyViewHolder2) convertView.getTag();
                }

                // The handler reads the id and name from the list at click time using the captured
                // position. After updateList, it therefore reports whatever entry now sits at that
                // index.
                viewHolder2.obtain_record_demand_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (demandClickListener != null) {
                            demandClickListener.queryDemandDetails(datas.get(position).getSupdemid(),datas.get(position).getName());
                        }
                    }
                });

                viewHolder2.obtain_record_demand_time.setText(datas.get(position).getMobile_time());
                viewHolder2.obtain_record_demand_mobile_status.setText(datas.get(position).getMobile_status());
                GlideUtils.getInstance().loadRoundImg(mContext, datas.get(position).getImg(), viewHolder2.obtain_record_demand_headimg);
                viewHolder2.obtain_record_demand_title.setText(datas.get(position).getTitle());
                viewHolder2.obtain_record_demand_differencetime.setText(DateUtils.getTimeDifference(datas.get(position).getTime()));
                viewHolder2.obtain_record_demand_starttime.setText(datas.get(position).getStarttime());
                viewHolder2.obtain_record_demand_address.setText(datas.get(position).getAddress());
                viewHolder2.obtain_record_demand_distance.setText(datas.get(position).getDistance());
                // Shown as the toString of whatever getTypes returns, with no further formatting.
                viewHolder2.obtain_record_demand_type.setText(datas.get(position).getTypes().toString());
                viewHolder2.obtain_record_demand_content.setText(datas.get(position).getRequirement());

                String statue = datas.get(position).getStatus();
                // The text always ends up equal to the status value; only the background differs.
                // One drawable is used for that exact status and the other for every other status,
                // including an empty one.
                if (statue.equals("报名中")) {
                    viewHolder2.obtain_record_demand_state.setText("报名中");
                    viewHolder2.obtain_record_demand_state_layout.setBackgroundResource(R.drawable.rectangle_juse);
                } else {
                    viewHolder2.obtain_record_demand_state.setText(statue);
                    viewHolder2.obtain_record_demand_state_layout.setBackgroundResource(R.drawable.demand_release_carry_out);
                }
                viewHolder2.obtain_record_demand_views.setText(datas.get(position).getViews());
                viewHolder2.obtain_record_demand_follows.setText(datas.get(position).getFollows());

                break;
            default:
                // No holder or fields are involved here, so the row is blank, and a passed-in view
                // is returned as received.
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                break;
        }

        return convertView;
    }

    /**
     * Child views of the profile row, found once per inflated row by x.view().inject through the
     * ViewInject ids and reused on every later bind.
     */
    static class MyViewHolder1 {
        @ViewInject(R.id.obtain_record_resource_time)
        TextView obtain_record_resource_time;
        @ViewInject(R.id.obtain_record_resource_nickname)
        TextView obtain_record_resource_nickname;
        @ViewInject(R.id.obtain_record_resource_mobile_status)
        TextView obtain_record_resource_mobile_status;
        @ViewInject(R.id.obtain_record_resource_headimg)
        ImageView obtain_record_resource_headimg;
        @ViewInject(R.id.obtain_record_resource_type)
        TextView obtain_record_resource_type;
        @ViewInject(R.id.obtain_record_resource_attention)
        ImageView obtain_record_resource_attention;
        @ViewInject(R.id.obtain_record_resource_viplayout)
        LinearLayout obtain_record_resource_viplayout;
        @ViewInject(R.id.obtain_record_resource_score)
        TextView obtain_record_resource_score;
        @ViewInject(R.id.obtain_record_resource_dian_img)
        ImageView obtain_record_resource_dian_img;
        @ViewInject(R.id.obtain_record_resource_ming_img)
        ImageView obtain_record_resource_ming_img;
        @ViewInject(R.id.obtain_record_resource_jin_img)
        ImageView obtain_record_resource_jin_img;
        @ViewInject(R.id.obtain_record_resource_qiye_img)
        ImageView obtain_record_resource_qiye_img;
        @ViewInject(R.id.obtain_record_resource_xinyu_tv)
        TextView obtain_record_resource_xinyu_tv;
        @ViewInject(R.id.obtain_record_resource_distance)
        TextView obtain_record_resource_distance;
        @ViewInject(R.id.obtain_record_resource_labels)
        LabelsView obtain_record_resource_labels;
        @ViewInject(R.id.obtain_record_resource_no_labels)
        TextView obtain_record_resource_no_labels;
        @ViewInject(R.id.obtain_record_resource_signatrue)
        TextView obtain_record_resource_signatrue;
        @ViewInject(R.id.obtain_record_resource_no_signatrue)
        TextView obtain_record_resource_no_signatrue;
    }

    /**
     * Child views of the summary row, filled by the same injection. The outer layout field
     * receives the row-wide click handler.
     */
    static class MyViewHolder2 {
        @ViewInject(R.id.obtain_record_demand_headimg)
        XCRoundImageView obtain_record_demand_headimg;
        @ViewInject(R.id.obtain_record_demand_title)
        TextView obtain_record_demand_title;
        @ViewInject(R.id.obtain_record_demand_differencetime)
        TextView obtain_record_demand_differencetime;
        @ViewInject(R.id.obtain_record_demand_starttime)
        TextView obtain_record_demand_starttime;
        @ViewInject(R.id.obtain_record_demand_address)
        TextView obtain_record_demand_address;
        @ViewInject(R.id.obtain_record_demand_distance)
        TextView obtain_record_demand_distance;
        @ViewInject(R.id.obtain_record_demand_type)
        TextView obtain_record_demand_type;
        @ViewInject(R.id.obtain_record_demand_content)
        TextView obtain_record_demand_content;
        @ViewInject(R.id.obtain_record_demand_state)
        TextView obtain_record_demand_state;
        @ViewInject(R.id.obtain_record_demand_state_layout)
        RelativeLayout obtain_record_demand_state_layout;
        @ViewInject(R.id.obtain_record_demand_views)
        TextView obtain_record_demand_views;
        @ViewInject(R.id.obtain_record_demand_follows)
        TextView obtain_record_demand_follows;
        @ViewInject(R.id.obtain_record_demand_time)
        TextView obtain_record_demand_time;
        @ViewInject(R.id.obtain_record_demand_mobile_status)
        TextView obtain_record_demand_mobile_status;
        @ViewInject(R.id.obtain_record_demand_layout)
        LinearLayout obtain_record_demand_layout;
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns off the profile-row
     * clicks.
     */
    public void setOnReleaseClickListener(OnReleaseClickListener l) {
        this.releaseClickListener = l;
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns off the summary-row
     * clicks.
     */
    public void setOnDemandClickListener(OnDemandClickListener l) {
        this.demandClickListener = l;
    }

    private OnReleaseClickListener releaseClickListener;
    private OnDemandClickListener demandClickListener;

    /**
     * demandid comes from getSupdemid and nickname from getName of the clicked entry, both read at
     * click time.
     */
    public interface OnDemandClickListener {
        void queryDemandDetails(String demandid,String nickname);
    }

    /**
     * onAttention passes the follow state shown at bind time, true when the follow value was "1".
     * cancelOrAttention is the adapter's method for storing a changed state at that position.
     */
    public interface OnReleaseClickListener {
        void queryOtherData(String otheruserid,String nickname);

        void onAttention(String userid, int positon, boolean isAttention);
    }
}
