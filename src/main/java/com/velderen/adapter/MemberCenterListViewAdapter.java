/*
 * Backs a fixed ten-row member-center menu list. The constructor fills three parallel lists,
 * indexed by row position: titles, subtitle text and icon resource ids. getView then picks one of
 * two row layouts for each position. Rows 2 and 8 are blank spacer rows with an empty title and a
 * 0 icon, and they use a separate layout. Every other row shows an icon, title and subtitle, and
 * passes taps to an OnMemberItemClickListener chosen by position. The listener is read at tap
 * time, so it can be set before or after the list is shown.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MemberCenterListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Titles, subtitles and icons are parallel lists: index i of each belongs to row i. Adding or
     * moving a row means editing all three in step, plus the spacer positions in getItemViewType
     * and the position switch in getView.
     */
    private List<String> titleList = new ArrayList<>();
    private List<Integer> imgList = new ArrayList<>();
    private List<String> contentList = new ArrayList<>();
    private OnMemberItemClickListener listener;

    public MemberCenterListViewAdapter(Context mContext) {
        this.mContext = mContext;
        setData();
    }

    /**
     * Called once from the constructor. Calling it again would append a second copy of every row
     * and double getCount.
     */
    private void setData(){
        titleList.add("我的vip");
        titleList.add("接单模式");
        // An empty title marks a spacer row; it pairs with the 0 icon at the same index and with
        // type 1 in getItemViewType.
        titleList.add("");
        titleList.add("新手帮助");
        titleList.add("反馈及投诉");
        titleList.add("分享");
        titleList.add("用户协议");
        titleList.add("关于");
        titleList.add("");
        titleList.add("设置");

        // Loops over titleList's size so contentList ends up the same length (10). Only rows 0 and
        // 5 get a subtitle; for example, i=3 falls to the else branch and stores an empty string.
        for(int i=0;i<titleList.size();i++){
            if(i ==0){
                contentList.add("5大权益");
            }else if(i==5){
                contentList.add("送免费次数");
            }else{
                contentList.add("");
            }
        }

        imgList.add(R.mipmap.personal_icon_vip);
        imgList.add(R.mipmap.personal_icon_receipt);
        // 0 holds the spacer's slot. It never reaches setBackgroundResource because position 2
        // takes the type-1 branch in getView.
        imgList.add(0);
        imgList.add(R.mipmap.personal_icon_help);
        imgList.add(R.mipmap.personal_icon_complain);
        imgList.add(R.mipmap.personal_icon_share);
        imgList.add(R.mipmap.personal_icon_xieyi);
        imgList.add(R.mipmap.personal_icon_about);
        imgList.add(0);
        imgList.add(R.mipmap.personal_icon_set);
    }

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), because ListView
     * keeps one recycle pool per view type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return titleList == null? 0:titleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count;
        // Spacer positions are hard-coded and must match the empty-title entries in setData.
        if(position==2 || position==8){
            count =1;
        }else{
            count =0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by position straight from the lists, so no item object is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder1 viewHolder1 = null;
        MyViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A non-null convertView comes from the pool for this same view type, which is why
                // the getTag cast to MyViewHolder1 holds.
                if (convertView == null) {
                    viewHolder1 = new MyViewHolder1();
                    // Inflated with no parent, so layout params declared on the XML root are not
                    // applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_member_center, null);
                    // xUtils fills the holder's @ViewInject fields from this view before it is
                    // tagged for reuse.
                    x.view().inject(viewHolder1, convertView);
                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (MyViewHolder1) convertView.getTag();
                }

                viewHolder1.member_center_img.setBackgroundResource(imgList.get(position));
                viewHolder1.member_center_title.setText(titleList.get(position));
                viewHolder1.member_center_text.setText(contentList.get(position));

                // A new listener replaces the old one on every bind, so a recycled row always
                // carries the position it was last bound to.
                viewHolder1.member_center_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions 2 and 8 have no case because spacer rows never reach this
                        // branch. Each call is skipped while no listener is set.
                        switch (position){
                            case 0:
                                if(listener!=null){
                                    listener.onViewMyVip();
                                }
                            break;
                            case 1:
                                if(listener!=null){
                                    listener.onOrdersMode();
                                }
                            break;
                            case 3:
                                if(listener!=null){
                                    listener.onNoviceHelp();
                                }
                            break;
                            case 4:
                                if(listener!=null){
                                    listener.onFeedback();
                                }
                            break;
                            case 5:
                                if(listener!=null){
                                    listener.onAppShare();
                                }
                            break;
                            case 6:
                                if(listener!=null){
                                    listener.onUserProtocol();
                                }
                            break;
                            case 7:
                                if(listener!=null){
                                    listener.onAbout();
                                }
                            break;
                            case 9:
                                if(listener!=null){
                                    listener.onSetting();
                                }
                                break;
                        }
                    }
                });
                break;
            case 1:
                if(convertView == null){
                    viewHolder2 = new MyViewHolder2();
                    // Spacer rows have nothing to bind. The empty holder only lets the tag be set
                    // and read the same way as for the other type.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_white, null);
                    x.view().inject(viewHolder2, convertView);
                    convertView.setTag(viewHolder2);
                }else{
                    viewHolder2 = (MyViewHolder2) convertView.getTag();
                }
                break;
        }

        return convertView;
    }

    static class MyViewHolder1{
        @ViewInject(R.id.member_center_img)
        ImageView member_center_img;
        @ViewInject(R.id.member_center_title)
        TextView member_center_title;
        @ViewInject(R.id.member_center_text)
        TextView member_center_text;

        @ViewInject(R.id.member_center_layout)
        RelativeLayout member_center_layout;
    }

    static class MyViewHolder2{

    }

    /**
     * The listener is only stored here. One set later still receives taps on rows already on
     * screen, because onClick reads the field at tap time.
     */
    public void setOnMemberItemClickListener(OnMemberItemClickListener l){
        this.listener=l;
    }

    /**
     * One callback per non-spacer row, matching positions 0, 1, 3, 4, 5, 6, 7 and 9 in that order.
     */
    public interface OnMemberItemClickListener{
        //查看我的vip
        void onViewMyVip();
        //接单模式
        void onOrdersMode();
        //新手帮助
        void onNoviceHelp();
        //反馈及投诉
        void onFeedback();
        void onAppShare();
        void onUserProtocol();
        void onAbout();
        void onSetting();
    }
}
