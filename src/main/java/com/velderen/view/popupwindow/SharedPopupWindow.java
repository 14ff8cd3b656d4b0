/*
 * Builds a bottom share popup where the two list items act as a single-choice selector and two
 * buttons perform the share. isChecked holds one flag per item, starting with position 0 selected;
 * tapping an item moves the selection and rebinds the list so the frame, title color and check
 * icon follow it. The app and person buttons each read the flag at index 0 to pick one of two
 * share methods, then dismiss. build must run before showPopupWindow, and dismiss clears the popup
 * and view and restores the window alpha.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
 * 微信分享弹出框
 */
public class SharedPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Created in build; dismiss() sets it to null, while a back-key or outside-touch dismissal
     * keeps it.
     */
    private PopupWindow mPopupWindow;
    private Context mContxt;
    private View view;
    private Button popupwindow_share_cancel;
    private Button popupwindow_share_app;
    private Button popupwindow_share_person;
    private RecyclerView popupwindow_share_rv;
    private List<String> titleList;
    private List<Integer> imgList;
    /**
     * Selection flags by adapter position; after build exactly one of the two is true.
     */
    private List<Boolean> isChecked = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * The context cast to Activity, whose window is dimmed and restored.
     */
    private Activity act;

    /**
     * Fails with ClassCastException unless the context is an Activity.
     */
    public SharedPopupWindow(Context context) {
        this.mContxt = context;
        act = (Activity) mContxt;
    }

    /**
     * Returns this so construction and build can be chained.
     */
    public SharedPopupWindow build() {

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
        view = LayoutInflater.from(mContxt).inflate(R.layout.popupwindow_share, null);

        popupwindow_share_cancel = (Button) view.findViewById(R.id.popupwindow_share_cancel);
        popupwindow_share_rv = (RecyclerView) view.findViewById(R.id.popupwindow_share_rv);
        popupwindow_share_app = (Button) view.findViewById(R.id.popupwindow_share_app);
        popupwindow_share_person = (Button) view.findViewById(R.id.popupwindow_share_person);
        LinearLayoutManager manager = new LinearLayoutManager(mContxt);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        popupwindow_share_rv.setLayoutManager(manager);
        // final because the selection listener below refreshes it.
        final MyListViewAdapter adapter = new MyListViewAdapter();
        popupwindow_share_rv.setAdapter(adapter);

        // 构建一个popuwindow的对象
        mPopupWindow = new PopupWindow(mContxt);
        mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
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
        popupwindow_share_app.setOnClickListener(this);
        popupwindow_share_person.setOnClickListener(this);

        // Keeps the selection exclusive: tapping position 1 gives [false, true], and
        // notifyDataSetChanged rebinds both items so only the second shows the selected style;
        // tapping the item already selected writes the same values.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0://微信好友
                        isChecked.set(0, true);
                        isChecked.set(1, false);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1://微信朋友圈
                        isChecked.set(0, false);
                        isChecked.set(1, true);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        return this;
    }

    class MyListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContxt).inflate(R.layout.item_popupwindow_share, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
            MyViewHolder holder = (MyViewHolder) h;
            // Icon and title come from the parallel lists by position.
            holder.item_share_img.setBackgroundResource(imgList.get(position));
            holder.item_share_title.setText(titleList.get(position));
            //根据选中状态设置样式
            holder.item_share_type_fram.setBackgroundResource(isChecked.get(position) ? R.drawable.wechat_normal : R.drawable.rectangle_white);
            holder.item_share_title.setTextColor(isChecked.get(position) ? Color.parseColor("#FF40AEED") : mContxt.getResources().getColor(R.color.gray));
            holder.item_share_checkbox.setBackgroundResource(isChecked.get(position) ? R.mipmap.checked_pay : R.mipmap.pay_check);
            // Tapping the item layout reports its bind-time position to the listener installed in
            // build.
            holder.item_share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // 0 before build, 2 after it.
            return titleList == null ? 0 : titleList.size();
        }

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.item_share_img)
        ImageView item_share_img;
        @ViewInject(R.id.item_share_title)
        TextView item_share_title;
        @ViewInject(R.id.popupwindow_share_type_layout)//微信好友
                LinearLayout item_share_layout;
        @ViewInject(R.id.item_share_type_fram)//绿色背景框
                RelativeLayout item_share_type_fram;
        @ViewInject(R.id.item_share_checkbox)//对钩
                ImageView item_share_checkbox;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 界面销毁
     */
    public void dismiss() {
        // Clears mPopupWindow and view so showPopupWindow does nothing until build runs again, and
        // resets the alpha here as well as in onDismiss.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            view = null;
            backGroundAlpha(1f);
        }
    }

    /**
     * 显示对话框
     */
    public void showPopupWindow() {
        // view is null until build() and after dismiss(), so showing then does nothing.
        if (view != null) {
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            // Half alpha on the activity window while the popup is up.
            backGroundAlpha(0.5f);
        }
    }

    /**
     * 改变屏幕亮度
     *
     * @param bgAlpha 透明度
     */
    public void backGroundAlpha(float bgAlpha) {
        // Applies alpha to the whole activity window, 0.0 to 1.0; FLAG_DIM_BEHIND is added on each
        // call, including the reset to 1.
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;  //0.0-1.0
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        // Each share button uses the current selection: with isChecked [true, false] the app
        // button calls shareAppToFriends, with [false, true] it calls shareAppToFriendsRing.
        switch (v.getId()) {
            case R.id.popupwindow_share_cancel://取消
                dismiss();
                break;
            case R.id.popupwindow_share_app://分享应用
                if (isChecked.get(0))
                    shareAppToFriends();
                else
                    shareAppToFriendsRing();
                // Closes after the share call, whichever target was used.
                dismiss();
                break;
            case R.id.popupwindow_share_person://分享个人
                // Same selection rule as the app button, applied to the person share methods.
                if (isChecked.get(0))
                    sharePersonToFriends();
                else
                    sharePersonToFriendsRing();
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // Covers back-key and outside-touch dismissals that skip dismiss(), so the alpha always
        // returns to 1.
        backGroundAlpha(1f);
    }

    /*****************************分享到微信********************************/
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /*****************************分享应用********************************/
    public void shareAppToFriends() {

    }

    ;

    /**
     * Called by the app button when position 1 is selected.
     */
    public void shareAppToFriendsRing() {

    }

    ;

    /*****************************分享个人分销二维码*******************************/
    public void sharePersonToFriends() {

    }

    ;

    /**
     * Called by the person button when position 1 is selected.
     */
    public void sharePersonToFriendsRing() {

    }

    ;

    /**
     * 设置监听事件方法
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        // Replaces the listener; calling it after build overrides the selection handling set
        // there.
        listener = l;
    }
}
