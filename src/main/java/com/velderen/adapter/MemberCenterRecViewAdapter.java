/*
 * Binds an eight-cell member-center grid for a RecyclerView. Positions 0–3 are counter cells
 * showing a label and a value; positions 4–7 are menu cells showing an icon and a label. Labels
 * come from a fixed list built in the constructor. Values and icons share one Object list: the
 * caller supplies the four values, and the constructor appends the four icon resource ids after
 * them. Taps are routed to two listener interfaces by comparing the cell's label text. Binding
 * position 4 can show a one-page newbie guide that opens the profile edit screen; the guide
 * depends on a flag stored on the current user in the local database.
 */
package com.velderen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.view.activity.PersonaEditMainPageActivity;
import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MemberCenterRecViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context cast to Activity, used by the guide library and to start the edit screen.
     */
    private Activity act;
    private Context mContext;
    /**
     * Held by reference from the caller. Indexes 0–3 hold the caller's counter values and 4–7 the
     * icon ids appended in the constructor.
     */
    private List<Object> imgList;
    private List<String> textList = new ArrayList<>();
    private OnItemClikListener1 listener1;
    private OnItemClikListener2 listener2;

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. The caller's
     * list must hold exactly four entries. For example, four counts grow to eight entries with the
     * home icon at index 4, beside the fifth label. With five entries, index 4 would be a counter
     * value and the int cast on bind could fail.
     */
    public MemberCenterRecViewAdapter(Context context,List<Object> imgList) {
        this.mContext = context;
        act = (Activity) mContext;
        this.imgList = imgList;

        textList.add("可信度");
        textList.add("关注度");
        textList.add("访问量");
        textList.add("被获取电话");
        textList.add("我的主页");
        textList.add("我的记录");
        textList.add("认证中心");
        textList.add("我的需求");

        // Appended after the caller's values, so these land at indexes 4–7 in the same order as
        // the menu labels above.
        imgList.add(R.mipmap.personal_icon_home);
        imgList.add(R.mipmap.personal_icon_footprint);
        imgList.add(R.mipmap.personal_icon_authentication);
        imgList.add(R.mipmap.personal_icon_require);

    }

    @Override
    public int getItemCount() {
        // The count follows the labels (8), not imgList. imgList must be at least as long, or
        // get(position) throws on bind.
        return textList == null? 0:textList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count;
        // Positions 0–3 use the counter layout (type 0) and all others the icon layout (type 1).
        // onCreateViewHolder and onBindViewHolder rely on the same split.
        if(position >= 0 && position <=3){
            count = 0;
        }else{
            count = 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 0:
                // Inflated against parent without attaching it, so the XML's layout params apply
                // and the RecyclerView adds the view itself.
                View view = LayoutInflater.from(mContext).inflate(R.layout.recview_membercenter2, parent, false);
                holder = new MyViewHolder1(view);
                // Fills the holder's @ViewInject fields before the holder is returned;
                // onBindViewHolder relies on them being set.
                x.view().inject(holder, view);
                break;
            case 1:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.recview_membercenter, parent, false);
                holder = new MyViewHolder2(view2);
                x.view().inject(holder, view2);
                break;
        }
        // Any other viewType would return null, but getItemViewType only yields 0 or 1.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type){
            case 0:
                MyViewHolder1 viewHolder1 = (MyViewHolder1) holder;
                viewHolder1.member_menu_title.setText(textList.get(position));
                // toString lets any value type the caller supplies be shown; for example, an
                // Integer 12 appears as "12".
                viewHolder1.member_menu_content.setText(imgList.get(position).toString());

                viewHolder1.member_center_item1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatch compares label text, so renaming a label in the constructor
                        // without updating the matching string here makes that cell's tap do
                        // nothing.
                        if(textList.get(position).equals("可信度")){
                            if (listener1!=null){
                                listener1.onCredibility();
                            }
                        }else if(textList.get(position).equals("关注度")){
                            if (listener1!=null){
                                listener1.onAttention();
                            }
                        }else if(textList.get(position).equals("访问量")){
                            if (listener1!=null){
                                listener1.onHits();
                            }
                        }else if(textList.get(position).equals("被获取电话")){
                            if (listener1!=null){
                                listener1.onGetPhone();
                            }
                        }
                    }
                });

                break;
            case 1:
                MyViewHolder2 viewHolder2 = (MyViewHolder2) holder;
                // Unboxes the entry as an int resource id. This holds because positions 4–7 are
                // the Integer ids appended in the constructor.
                viewHolder2.member_menu_img.setImageResource((int)imgList.get(position));
                viewHolder2.member_menu_text.setText(textList.get(position));

                viewHolder2.member_center_item2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(textList.get(position).equals("我的主页")){
                            if (listener2!=null){
                                listener2.onMyMainPage();
                            }
                        }else if(textList.get(position).equals("我的记录")){
                            if (listener2!=null){
                                listener2.onMyRecording();
                            }
                        }else if(textList.get(position).equals("认证中心")){
                            if (listener2!=null){
                                listener2.onCertification();
                            }
                        }else if(textList.get(position).equals("我的需求")){
                            if (listener2!=null){
                                listener2.onMyDemand();
                            }
                        }
                    }
                });
                // Runs on every bind of position 4, not just the first, so the guide can appear
                // again whenever that cell is rebound while the stored flag stays true.
                if(position ==4){
                    // Reads the show-guide flag from the stored current-user record.
                    boolean isshow = DbManagement.getInstance().query(CurrentUserDb.class).isShowGuide();
                    if(isshow){
                        showGuide(viewHolder2);
                    }
                }


                break;
        }
    }

    /**
     * Highlights the bound cell with a rounded rectangle of radius 5 under a guide layout. Tapping
     * outside it does nothing. Tapping the guide_member_iknnow view opens
     * PersonaEditMainPageActivity and then removes the guide through its Controller.
     */
    private void showGuide(MyViewHolder2 viewHolder2) {
        NewbieGuide.with(act)//传入activity
                .setLabel("member")//设置引导层标签
                .alwaysShow(true)//总是显示
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)//是否点击任意地方跳转下一页或者消失引导层
                        .addHighLight(viewHolder2.member_center_item2, HighLight.Shape.ROUND_RECTANGLE,5)
                        .setLayoutRes(R.layout.fragment_guide_member_center,R.id.guide_member_iknnow)//引导页布局，点击跳转下一页或者消失引导层的控件id
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, final Controller controller) {
                                // The same id is passed to setLayoutRes above; this listener
                                // starts the activity before removing the guide.
                                RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.guide_member_iknnow);
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(act, PersonaEditMainPageActivity.class);
                                        act.startActivity(intent);
                                        controller.remove();
                                    }
                                });
                            }
                        })

                )
                .show();
    }

    /**
     * Counter cell holder; xUtils injects its fields from recview_membercenter2 in
     * onCreateViewHolder.
     */
    static class MyViewHolder1 extends  RecyclerView.ViewHolder{
        @ViewInject(R.id.member_menu_title)
        TextView member_menu_title;
        @ViewInject(R.id.member_menu_content)
        TextView member_menu_content;
        @ViewInject(R.id.member_center_item1)
        LinearLayout member_center_item1;

        MyViewHolder1(View itemView) {
            super(itemView);
        }
    }

    /**
     * Menu cell holder; xUtils injects its fields from recview_membercenter.
     */
    static class MyViewHolder2 extends  RecyclerView.ViewHolder{
        @ViewInject(R.id.member_menu_img)
        ImageView member_menu_img;
        @ViewInject(R.id.member_menu_text)
        TextView member_menu_text;
        @ViewInject(R.id.member_center_item2)
        LinearLayout member_center_item2;

        MyViewHolder2(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both listeners are read when a cell is tapped, so either may be set before or after the
     * adapter is attached. While one is unset, taps on its cells do nothing.
     */
    public void setOnItemClikListener1(OnItemClikListener1 l1){
        this.listener1 = l1;
    }

    public void setOnItemClikListener2(OnItemClikListener2 l2){
        this.listener2 = l2;
    }

    /**
     * Callbacks for the four counter cells, positions 0–3.
     */
    public interface OnItemClikListener1{
        //可信度
        void onCredibility();
        //关注度
        void onAttention();
        //访问量
        void onHits();
        //被获取电话
        void onGetPhone();
    }

    /**
     * Callbacks for the four menu cells, positions 4–7.
     */
    public interface OnItemClikListener2{
        //我的主页
        void onMyMainPage();
        //我的记录
        void onMyRecording();
        //认证中心
        void onCertification();
        //我的需求
        void onMyDemand();
    }
}
