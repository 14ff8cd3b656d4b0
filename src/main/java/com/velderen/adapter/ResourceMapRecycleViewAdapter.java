/*
 * Binds a list of InquireOtherInfoBean entries as paged cards on the map screen, in one of two
 * card layouts chosen for the whole list by the type field. Type 0 gives the resource card and any
 * other value gives the demand card. onCreateViewHolder inflates the layout and lets xUtils fill
 * the holder's annotated view fields. onBindViewHolder reads each entry's getDatas() to set text,
 * icons, colours and visibility. Taps on the follow button, the profile area and the two arrows
 * go, with the bound position, to an OnItemClickListener set from outside. After a follow change,
 * cancelOrAttention writes the new state into the list and redraws every card.
 */
package com.velderen.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.bean.InquireOtherInfoBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 地图界面的ViewPager的适配器
 */
public class ResourceMapRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the caller. updateList swaps it, and getItemCount treats null as an
     * empty list.
     */
    private List<InquireOtherInfoBean> userInfoList;
    private Context mContext;
    /**
     * Layout selector for every item at once: 0 means resource cards and anything else means
     * demand cards. It is only read through getItemViewType, so creating and binding always pick
     * the same branch.
     */
    private int type = 0;

    public ResourceMapRecycleViewAdapter(Context context, List<InquireOtherInfoBean> list) {
        userInfoList = list;
        mContext = context;
    }

    /**
     * Changing the type changes getItemViewType for every position, so after this redraw
     * RecyclerView creates holders of the other class instead of reusing the old ones.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than its contents, then rebinds everything so the click
     * handlers capture positions in the new list.
     */
    public void updateList(List<InquireOtherInfoBean> list) {
        userInfoList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards instead of throwing.
        return userInfoList == null ? 0 : userInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored: type 3, for example, gives view type 1 for every item.
        return type == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0 or 1, and getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                //资源地图
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_resource_map_vp, parent, false);
                holder = new MyViewHolder1(view1);
                // xUtils fills each @ViewInject field of the holder by finding that id inside
                // view1. The holder's fields stay null until this call runs.
                x.view().inject(holder, view1);
                ((MyViewHolder1) holder).defaultTypeColor = ((MyViewHolder1) holder).item_resource_map_type.getTextColors();
                break;
            case 1:
                //别人的需求地图
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_demand_map_vp, parent, false);
                holder = new MyViewHolder2(view2);
                x.view().inject(holder, view2);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // The branch comes from the adapter-wide type, not from the holder's class. It matches the
        // holder because onCreateViewHolder got its viewType from the same method.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                MyViewHolder1 holder1 = (MyViewHolder1) h;
                // Only the string "1" counts as followed. The flag is captured for the click
                // handler below, so it is the state at bind time, and cancelOrAttention rebinds to
                // refresh it.
                final boolean isAttention = userInfoList.get(position).getDatas().getFollow().equals("1");

                holder1.item_resource_map_attention.setBackgroundResource(isAttention ? R.mipmap.attentioned : R.mipmap.attention);
                // Turns the card's id into a string, so 42 becomes "42", and compares it with the
                // user id stored for the current user. Matching ids hide the follow button on the
                // user's own card.
                if ((userInfoList.get(position).getDatas().getId() + "").equals(DbManagement.getInstance().query(CurrentUserDb.class).getUserid())) {
                    holder1.item_resource_map_attention.setVisibility(View.GONE);
                } else {
                    holder1.item_resource_map_attention.setVisibility(View.VISIBLE);
                }

                // Each handler captures the position from this bind and reads the list again when
                // tapped, so the id comes from whatever entry is at that index at tap time.
                holder1.item_resource_map_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.isAttention(userInfoList.get(position).getDatas().getId() + "", isAttention, position);
                        }
                    }
                });


                holder1.resource_map_vip_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.queryOtherPeople(userInfoList.get(position).getDatas().getId() + ""
                                    , userInfoList.get(position).getDatas().getNickname());
                        }
                    }
                });

                // The arrows only report the position. Moving to another card is up to the
                // listener.
                holder1.resource_map_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.left(position);
                        }
                    }
                });

                holder1.resource_map_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.right(position);
                        }
                    }
                });


                GlideUtils.getInstance().loadRoundFilletImg(mContext, userInfoList.get(position).getDatas().getImg(),
                        holder1.item_resource_map_headimg);

                // This local shadows the adapter's type field inside the method. It is the entry's
                // category text, not the layout selector.
                String type = userInfoList.get(position).getDatas().getType();
                // Only these four categories set a colour. Any other value gets the layout's
                // original colour back.
                if (type.equals("服务")) {
                    holder1.item_resource_map_type.setTextColor(Color.parseColor("#FFF7892F"));
                } else if (type.equals("买卖")) {
                    holder1.item_resource_map_type.setTextColor(Color.parseColor("#FF2AB634"));
                } else if (type.equals("其他")) {
                    holder1.item_resource_map_type.setTextColor(Color.parseColor("#FFFFBC09"));
                } else if (type.equals("出售")) {
                    holder1.item_resource_map_type.setTextColor(Color.parseColor("#FFFFBC09"));
                } else {
                    // Needed because holders are recycled: without it, a card with an unlisted
                    // category would keep the colour of the last card bound to this holder.
                    holder1.item_resource_map_type.setTextColor(holder1.defaultTypeColor);
                }
                holder1.item_resource_map_type.setText(type);
                String nickname = userInfoList.get(position).getDatas().getNickname();
                holder1.item_resource_map_nickname.setText(nickname);
                // Appending an empty string gives setText a String whatever type getScore returns.
                holder1.item_resource_map_score.setText(userInfoList.get(position).getDatas().getScore() + "");

                // True when the store flag is 0, which selects the plain dian icon. Any other
                // number selects dian_checked, and the enterprise flag below works the same way
                // with the qiye icons.
                boolean isStoreAuth = userInfoList.get(position).getDatas().getStoreAuthentication() == 0;
                String idAuthen = userInfoList.get(position).getDatas().getIdAuthentication();
                String bondAuth = userInfoList.get(position).getDatas().getBondAuthentication();
                boolean isEnterAuth = userInfoList.get(position).getDatas().getEnterpriseAuthentication() == 0;

                holder1.item_resource_map_dian_img.setBackgroundResource(isStoreAuth ? R.mipmap.dian : R.mipmap.dian_checked);
                // The id and bond flags are strings, and only "0" gives the plain icon. For
                // example, "1" and "2" both give the checked icon.
                holder1.item_resource_map_ming_mg.setBackgroundResource(idAuthen.equals("0") ? R.mipmap.ming : R.mipmap.ming_checked);
                holder1.item_resource_map_jin_img.setBackgroundResource(bondAuth.equals("0") ? R.mipmap.jin : R.mipmap.jin_checked);
                holder1.item_resource_map_qiye_img.setBackgroundResource(isEnterAuth ? R.mipmap.qiye : R.mipmap.qiye_checked);
                holder1.item_resource_map_xinyu_tv.setText(userInfoList.get(position).getDatas().getReliability() + "");
                holder1.item_resource_map_distance.setText(userInfoList.get(position).getDatas().getDistance());

                //标签最多显示10个,没有则显示无标签提示
                List<String> labels = userInfoList.get(position).getDatas().getLabels();
                // Both views are set on every bind because a reused holder may still show the
                // other one.
                if (labels.size() <= 0) {
                    holder1.item_resource_map_no_labels.setVisibility(View.VISIBLE);
                    holder1.item_resource_map_labels.setVisibility(View.GONE);
                } else {
                    holder1.item_resource_map_no_labels.setVisibility(View.GONE);
                    holder1.item_resource_map_labels.setVisibility(View.VISIBLE);
                    // subList is a view of the first ten entries: 13 labels show indexes 0 to 9,
                    // and 10 labels go whole through the else branch.
                    if (labels.size() > 10) {
                        holder1.item_resource_map_labels.setLabels(labels.subList(0, 10));
                    } else {
                        holder1.item_resource_map_labels.setLabels(labels);
                    }
                }

                //个性签名,没有则显示"没有个性签名"
                String signatrue = userInfoList.get(position).getDatas().getProfile();
                // An empty profile shows the placeholder view instead. Both views are switched
                // each time for the same reuse reason as the labels.
                if (signatrue.length() <= 0) {
                    holder1.item_resource_map_no_signatrue.setVisibility(View.VISIBLE);
                    holder1.item_resource_map_signatrue.setVisibility(View.GONE);
                } else {
                    holder1.item_resource_map_no_signatrue.setVisibility(View.GONE);
                    holder1.item_resource_map_signatrue.setVisibility(View.VISIBLE);
                    holder1.item_resource_map_signatrue.setText(signatrue);
                }

                break;
            case 1:
                //需求的ViewPager
                MyViewHolder2 holder2 = (MyViewHolder2) h;
                GlideUtils.getInstance().loadRoundFilletImg(mContext, userInfoList.get(position).getDatas().getImg(),
                        holder2.resource_demand_head_img);
                holder2.resource_demand_title.setText(userInfoList.get(position).getDatas().getNickname());
                holder2.resource_demand_distance.setText(userInfoList.get(position).getDatas().getDistance());
                String content = userInfoList.get(position).getDatas().getMysupdem();
                // Same rule as on the resource card: only "1" counts as followed, and the value is
                // captured for the handler at bind time.
                final boolean isFlow = userInfoList.get(position).getDatas().getFollow().equals("1");
                holder2.resource_demand_attention.setBackgroundResource(isFlow ? R.mipmap.attentioned : R.mipmap.attention);
                // Hides the follow button when the card's id, as a string, equals the current
                // user's stored id.
                if ((userInfoList.get(position).getDatas().getId() + "").equals(DbManagement.getInstance().query(CurrentUserDb.class).getUserid())) {
                    holder2.resource_demand_attention.setVisibility(View.GONE);
                } else {
                    holder2.resource_demand_attention.setVisibility(View.VISIBLE);
                }

                holder2.resource_demand_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.isAttention(userInfoList.get(position).getDatas().getId() + "",
                                    isFlow, position);
                        }
                    }
                });

                holder2.resource_demand_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.queryOtherPeople(userInfoList.get(position).getDatas().getId() + ""
                                    , userInfoList.get(position).getDatas().getNickname());
                        }
                    }
                });

                holder2.resource_map_demand_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.left(position);
                        }
                    }
                });

                holder2.resource_map_demand_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.right(position);
                        }
                    }
                });

                //需求,为空则显示没有需求
                if (content.length() <= 0) {
                    holder2.resource_demand_nodata_content.setVisibility(View.VISIBLE);
                    holder2.resource_demand_content_layout.setVisibility(View.GONE);
                } else {
                    holder2.resource_demand_nodata_content.setVisibility(View.GONE);
                    holder2.resource_demand_content_layout.setVisibility(View.VISIBLE);
                    holder2.resource_demand_content.setText(content);
                }
                break;
        }
    }

    /**
     * At most one listener. Every handler checks it for null, so taps do nothing until one is set.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public interface OnItemClickListener {
        /**
         * IsAttention is the follow state captured when the card was bound, so true means the
         * entry was followed at that time.
         */
        void isAttention(String userid, boolean IsAttention, int position);

        void queryOtherPeople(String userid, String nickname);

        void left(int position);

        void right(int position);
    }

    // ViewHolder类需要声明为静态类
    static class MyViewHolder1 extends RecyclerView.ViewHolder {
        /**
         * Each field is filled by the xUtils injection in onCreateViewHolder from the id in its
         * annotation.
         */
        @ViewInject(R.id.resource_map_vip_layout)
        RelativeLayout resource_map_vip_layout;

        @ViewInject(R.id.item_resource_map_headimg)
        ImageView item_resource_map_headimg;

        @ViewInject(R.id.item_resource_map_type)
        TextView item_resource_map_type;

        // The category text colour from the layout, kept so an unknown category can return to it.
        ColorStateList defaultTypeColor;

        @ViewInject(R.id.item_resource_map_attention)
        ImageView item_resource_map_attention;

        @ViewInject(R.id.item_resource_map_nickname)
        TextView item_resource_map_nickname;

        @ViewInject(R.id.item_resource_map_score)
        TextView item_resource_map_score;

        @ViewInject(R.id.item_resource_map_dian_img)
        ImageView item_resource_map_dian_img;

        @ViewInject(R.id.item_resource_map_ming_mg)
        ImageView item_resource_map_ming_mg;

        @ViewInject(R.id.item_resource_map_jin_img)
        ImageView item_resource_map_jin_img;

        @ViewInject(R.id.item_resource_map_qiye_img)
        ImageView item_resource_map_qiye_img;

        @ViewInject(R.id.item_resource_map_xinyu_tv)
        TextView item_resource_map_xinyu_tv;

        @ViewInject(R.id.item_resource_map_labels)
        LabelsView item_resource_map_labels;

        @ViewInject(R.id.item_resource_map_no_labels)
        TextView item_resource_map_no_labels;

        @ViewInject(R.id.item_resource_map_distance)
        TextView item_resource_map_distance;

        @ViewInject(R.id.item_resource_map_signatrue)
        TextView item_resource_map_signatrue;

        @ViewInject(R.id.item_resource_map_no_signatrue)
        TextView item_resource_map_no_signatrue;

        //左箭头
        @ViewInject(R.id.resource_map_left)
        ImageView resource_map_left;

        //右箭头
        @ViewInject(R.id.resource_map_right)
        ImageView resource_map_right;

        public MyViewHolder1(View itemView) {
            super(itemView);
        }
    }

    // ViewHolder类需要声明为静态类
    static class MyViewHolder2 extends RecyclerView.ViewHolder {
        //头像
        @ViewInject(R.id.resource_demand_head_img)
        ImageView resource_demand_head_img;

        //标题
        @ViewInject(R.id.resource_demand_title)
        TextView resource_demand_title;

        //距离远近
        @ViewInject(R.id.resource_demand_distance)
        TextView resource_demand_distance;

        //需求内容
        @ViewInject(R.id.resource_demand_content)
        TextView resource_demand_content;

        //无需求内容
        @ViewInject(R.id.resource_demand_nodata_content)
        TextView resource_demand_nodata_content;

        //内容的LinearLayout
        @ViewInject(R.id.resource_demand_content_layout)
        LinearLayout resource_demand_content_layout;

        //最外层的layout
        @ViewInject(R.id.resource_demand_layout)
        RelativeLayout resource_demand_layout;

        //关注或取关
        @ViewInject(R.id.resource_demand_attention)
        ImageView resource_demand_attention;

        //左箭头
        @ViewInject(R.id.resource_map_demand_left)
        ImageView resource_map_demand_left;

        //右箭头
        @ViewInject(R.id.resource_map_demand_right)
        ImageView resource_map_demand_right;

        public MyViewHolder2(View itemView) {
            super(itemView);
        }
    }

    /**
     * 关注或取消关注
     *
     * @param att
     * @param position
     */
    public void cancelOrAttention(String att, int position) {
        // Only "1" is stored as followed, and any other string stores "0".
        if (att.equals("1")) {
            userInfoList.get(position).getDatas().setFollow("1");
        } else {
            userInfoList.get(position).getDatas().setFollow("0");
        }
        // Redraws every card rather than one, which also refreshes the follow flag and positions
        // captured by the click handlers.
        notifyDataSetChanged();
    }

}
