/*
 * Builds a bottom-anchored share popup listing two targets in a horizontal RecyclerView, with
 * icons and titles held in parallel lists indexed by position. build must be called before
 * showPopupWindow, because it creates the view and the PopupWindow. While shown, the host
 * activity's window is set to half alpha, and onDismiss sets it back to full. Tapping an item goes
 * through the listener installed in build, which calls the share method for that position and then
 * dismisses.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品详情里面的分享界面
 */
public class SharedDetaisPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Created in build and set to null by dismiss, so showing again after dismiss needs a new
     * build.
     */
    private PopupWindow mPopupWindow;
    private Context mContxt;
    private View view;
    private Button popupwindow_share_cancel;
    private RecyclerView popupwindow_share_rv;
    private List<String> titleList;
    private List<Integer> imgList;
    private List<Boolean> isChecked = new ArrayList<>();
    /**
     * Installed by build; any later setOnItemClickListener call replaces it.
     */
    private OnItemClickListener listener;
    private Activity act;

    /**
     * The context must be an Activity, since the cast here fails otherwise and backGroundAlpha
     * needs its window.
     */
    protected SharedDetaisPopupWindow(Context context) {
        this.mContxt = context;
        act = (Activity) mContxt;
    }

    public SharedDetaisPopupWindow build() {

        // Position 0 pairs share_weichat with the first title and position 1 pairs share_friends
        // with the second; the adapter reads both lists by the same index.
        titleList = new ArrayList<>();
        imgList = new ArrayList<>();
        //默认显示微信好友
        imgList.add(R.mipmap.share_weichat);
        imgList.add(R.mipmap.share_friends);
        isChecked.add(true);
        isChecked.add(false);

        titleList.add("微信好友");
        titleList.add("朋友圈");

        // 给popuwindow添加布局
        view = LayoutInflater.from(mContxt).inflate(R.layout.popupwindow_detais_share, null);

        popupwindow_share_cancel = (Button) view.findViewById(R.id.popupwindow_detais_share_cancel);
        popupwindow_share_rv = (RecyclerView) view.findViewById(R.id.popupwindow_detais_share_rv);
        LinearLayoutManager manager = new LinearLayoutManager(mContxt);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popupwindow_share_rv.setLayoutManager(manager);
        MyListViewAdapter adapter = new MyListViewAdapter();
        popupwindow_share_rv.setAdapter(adapter);

        // 构建一个popuwindow的对象
        mPopupWindow = new PopupWindow(mContxt);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        // A fully transparent ColorDrawable, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim);
        mPopupWindow.setOnDismissListener(this);
        // 设置PopupWindow是否可获得焦点
        mPopupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        mPopupWindow.setOutsideTouchable(true);
        // 设置监听
        popupwindow_share_cancel.setOnClickListener(this);

        // Position 0 calls shareToFriends and position 1 calls shareToFriendsRing, each followed
        // by dismiss; any other position does nothing.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0://微信好友
                        shareToFriends();
                        dismiss();
                        break;
                    case 1://微信朋友圈
                        shareToFriendsRing();
                        dismiss();
                        break;
                }
            }
        });
        return this;
    }

    /**
     * Binds one item per title; getItemCount returns 0 while titleList has not been built.
     */
    class MyListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContxt).inflate(R.layout.item_popupwindow_detais_share, parent, false);

            MyViewHolder holder = new MyViewHolder(view);
            // Fills the holder's @ViewInject fields by id from the inflated item view.
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
            MyViewHolder holder = (MyViewHolder) h;
            holder.item_share_detais_img.setBackgroundResource(imgList.get(position));
            holder.item_share_detais_title.setText(titleList.get(position));
            // position is captured at bind time; the lists do not change after build, so it keeps
            // matching its item.
            holder.popupwindow_share_detais_type_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return titleList == null ? 0 : titleList.size();
        }

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_share_detais_img)
        ImageView item_share_detais_img;
        @ViewInject(R.id.item_share_detais_title)
        TextView item_share_detais_title;
        @ViewInject(R.id.item_share_detais_type)
        RelativeLayout item_share_detais_type;
        @ViewInject(R.id.popupwindow_share_detais_type_layout)//微信好友
        LinearLayout popupwindow_share_detais_type_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 界面销毁
     */
    public void dismiss() {
        // Only acts while showing; the dismissal triggers onDismiss, which restores the window
        // alpha.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * 显示对话框
     */
    public void showPopupWindow() {
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims after showing; 0.5 makes the activity window half transparent behind the popup.
        backGroundAlpha(0.5f);
    }

    /**
     * 改变屏幕亮度
     *
     * @param bgAlpha 透明度
     */
    public void backGroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, in the range 0.0 to 1.0; FLAG_DIM_BEHIND is
        // added on each call, including the reset to 1.
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;  //0.0-1.0
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popupwindow_detais_share_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal, including the back key and outside touches that skip
        // dismiss(), so the alpha always returns to 1.
        backGroundAlpha(1f);
    }

    /*****************************分享到微信********************************/
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Invoked for position 0 just before the popup is dismissed.
     */
    public void shareToFriends() {

    }

    ;

    /**
     * 分享到微信朋友圈
     */
    public void shareToFriendsRing() {

    }


    /**
     * 设置监听事件方法
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        // Replaces the listener; one set before build is overwritten by build.
        listener = l;
    }

}
