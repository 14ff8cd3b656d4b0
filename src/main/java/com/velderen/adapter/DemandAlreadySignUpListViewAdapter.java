/*
 * Binds a list of people signed up for a demand. Each row is inflated from one layout into a
 * holder filled by xUtils injection. getView reads each entry from the shared datasBeans list and
 * shows avatar, follow icon, verification badges, labels and profile text. Button state depends on
 * the enroll status. Taps go to an optional OnButtonClickListener, and cancelOrAttention and
 * notSuitable change the bean behind a row and refresh the list.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.bean.AlreadySignUpBean;
import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;
import com.velderen.view.custom.LabelsView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DemandAlreadySignUpListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so the setter calls in cancelOrAttention and notSuitable change the
     * caller's bean objects; null makes the adapter empty.
     */
    private List<AlreadySignUpBean.DatasBean> datasBeans;

    private OnButtonClickListener listener;


    public DemandAlreadySignUpListViewAdapter(Context mContext, List<AlreadySignUpBean.DatasBean> datasBeans) {
        this.mContext = mContext;
        this.datasBeans = datasBeans;
    }

    /**
     * Replaces the list, possibly with null, and redraws all rows.
     */
    public void updateList(List<AlreadySignUpBean.DatasBean> list){
        this.datasBeans = list;
        notifyDataSetChanged();
    }

    public void cancelOrAttention(String att,int position){
        // Only the exact string "1" sets the follow flag; any other value clears it to "0".
        if (att.equals("1")){
            datasBeans.get(position).setFollow("1");
        }else{
            datasBeans.get(position).setFollow("0");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datasBeans == null?0:datasBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return datasBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is reused as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder =null;
        if(convertView==null){
            // One layout for every row; the holder is kept as the tag so a recycled view skips
            // injection.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_already_signup,null);
            holder= new MyViewHolder();
            x.view().inject(holder,convertView);
            convertView.setTag(holder);

        }else{
            holder= (MyViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns the id into a String, and a null id becomes the text "null".
        // Captured at bind time for every click handler below.
        final String userid = ""+datasBeans.get(position).getId();
        GlideUtils.getInstance().loadRoundFilletImg(mContext,datasBeans.get(position).getImg(),holder.already_demand_headimg);
        holder.already_demand_nickname.setText(datasBeans.get(position).getNickname());
        holder.already_demand_type.setText(datasBeans.get(position).getType());
        // Follow state is frozen at bind time, so the attention click reports what the icon showed
        // until cancelOrAttention refreshes the row.
        final boolean isAttention = datasBeans.get(position).getFollow().equals("1");
        holder.already_demand_attention.setBackgroundResource(isAttention?
                R.mipmap.attentioned:R.mipmap.attention);
        // Each bind replaces the recycled view's listeners, so taps always report this row's id
        // and position.
        holder.already_demand_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClickAttention(userid,isAttention,position);
                }
            }
        });
        holder.already_demand_headimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClickQueryOtherPerson(userid,datasBeans.get(position).getNickname());
                }
            }
        });
        holder.already_demand_score.setText(""+datasBeans.get(position).getScore());
        String storeAuthen = ""+datasBeans.get(position).getStoreAuthentication();
        String idAuthen = ""+datasBeans.get(position).getIdAuthentication();
        String bondAuthen = datasBeans.get(position).getBondAuthentication();
        String enterAuthen = ""+datasBeans.get(position).getEnterpriseAuthentication();
        // Each badge shows its checked image only when its flag is exactly "1".
        holder.already_demand_dian_img.setBackgroundResource(storeAuthen.equals("1")? R.mipmap.dian_checked:R.mipmap.dian);
        holder.already_demand_ming_img.setBackgroundResource(idAuthen.equals("1")? R.mipmap.ming_checked:R.mipmap.ming);
        holder.already_demand_bao_img.setBackgroundResource(bondAuthen.equals("1")? R.mipmap.jin_checked:R.mipmap.jin);
        holder.already_demand_qiye_img.setBackgroundResource(enterAuthen.equals("1")? R.mipmap.qiye_checked:R.mipmap.qiye);
        holder.already_demand_xinyu_tv.setText(""+datasBeans.get(position).getReliability());
        holder.already_demand_distance.setText(datasBeans.get(position).getDistance());
        // Shows up to 10 labels: 12 labels are cut to subList(0, 10), and an empty list shows the
        // no-labels text instead.
        List<String> labels =datasBeans.get(position).getLabels();
        if (labels.size() <= 0){
            holder.alreay_demand_no_labelsview.setVisibility(View.VISIBLE);
            holder.alreay_demand_labelsview.setVisibility(View.GONE);
        }else{
            if (labels.size() > 10) {
                holder.alreay_demand_labelsview.setLabels(labels.subList(0, 10));
            } else {
                holder.alreay_demand_labelsview.setLabels(labels);
            }
            holder.alreay_demand_no_labelsview.setVisibility(View.GONE);
            holder.alreay_demand_labelsview.setVisibility(View.VISIBLE);
        }
        String signature = datasBeans.get(position).getProfile();
        // A zero-length profile shows the placeholder; otherwise the profile text is shown.
        if (signature.length() <= 0){
            holder.alreay_demand_no_signature.setVisibility(View.VISIBLE);
            holder.alreay_demand_signature.setVisibility(View.GONE);
        }else{
            holder.alreay_demand_no_signature.setVisibility(View.GONE);
            holder.alreay_demand_signature.setVisibility(View.VISIBLE);
            holder.alreay_demand_signature.setText(signature);
        }
        // Status "0" disables both buttons and shows the title bar with the nickname. Click
        // listeners set in an earlier binding may remain, but disabled buttons do not deliver
        // clicks, so the listener is not called.
        if (datasBeans.get(position).getSupdem_enroll_status().equals("0")){
            holder.alreay_demand_not_suitable.setEnabled(false);
            holder.alreay_demand_free_access.setEnabled(false);
            holder.already_demand_title_layout.setVisibility(View.VISIBLE);
            holder.already_demand_title.setText(datasBeans.get(position).getNickname());
        }else{
            holder.alreay_demand_not_suitable.setEnabled(true);
            holder.alreay_demand_free_access.setEnabled(true);
            holder.already_demand_title_layout.setVisibility(View.GONE);
            // Listeners are attached only for rows still open, so the host hears about rejection
            // or phone requests only while the status is not "0".
            holder.alreay_demand_not_suitable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClickNotSuitable(userid,position);
                    }
                }
            });
            holder.alreay_demand_free_access.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClickGetPhoneNumber(userid);
                    }
                }
            });
        }
        return convertView;
    }
    /**
     * Sets the row's status to "0" and redraws, which moves it into the disabled-buttons,
     * title-shown state above.
     */
    public void notSuitable(int position){
        datasBeans.get(position).setSupdem_enroll_status("0");
        notifyDataSetChanged();
    }
    static class MyViewHolder{
        @ViewInject(R.id.already_demand_headimg)
        ImageView already_demand_headimg;
        @ViewInject(R.id.already_demand_nickname)
        TextView already_demand_nickname;
        @ViewInject(R.id.already_demand_type)
        TextView already_demand_type;
        @ViewInject(R.id.already_demand_attention)
        ImageView already_demand_attention;
        @ViewInject(R.id.already_demand_score)
        TextView already_demand_score;
        @ViewInject(R.id.already_demand_dian_img)
        ImageView already_demand_dian_img;
        @ViewInject(R.id.already_demand_ming_img)
        ImageView already_demand_ming_img;
        @ViewInject(R.id.already_demand_bao_img)
        ImageView already_demand_bao_img;
        @ViewInject(R.id.already_demand_qiye_img)
        ImageView already_demand_qiye_img;
        @ViewInject(R.id.already_demand_xinyu_tv)
        TextView already_demand_xinyu_tv;
        @ViewInject(R.id.already_demand_distance)
        TextView already_demand_distance;
        @ViewInject(R.id.alreay_demand_no_labelsview)
        TextView alreay_demand_no_labelsview;
        @ViewInject(R.id.alreay_demand_labelsview)
        LabelsView alreay_demand_labelsview;
        @ViewInject(R.id.alreay_demand_no_signature)
        TextView alreay_demand_no_signature;
        @ViewInject(R.id.alreay_demand_signature)
        TextView alreay_demand_signature;
        @ViewInject(R.id.alreay_demand_not_suitable)
        Button alreay_demand_not_suitable;
        @ViewInject(R.id.alreay_demand_free_access)
        Button alreay_demand_free_access;
        @ViewInject(R.id.already_demand_title)
        TextView already_demand_title;
        @ViewInject(R.id.already_demand_title_layout)
        LinearLayout already_demand_title_layout;
    }
    /**
     * Optional; each handler checks the field at click time, so it may be set after rows are
     * shown.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.listener = listener;
    }
    /*点击判定不合适时(1),点击进入资料界面(2),点击获取电话号码(3)*/
    public interface OnButtonClickListener{
        /**
         * Receives the captured user id and the position to pass back to notSuitable.
         */
        void onClickNotSuitable(String userid,int position);
        /**
         * Sent from an avatar tap; the nickname is read when tapped.
         */
        void onClickQueryOtherPerson(String userId,String nickname);
        /**
         * Only reachable while the row's enroll status is not "0".
         */
        void onClickGetPhoneNumber(String userId);
        /**
         * Receives the follow state shown when the row was bound and the position for
         * cancelOrAttention.
         */
        void onClickAttention(String id, boolean isAtt, int position);
    }
}
