/*
 * Shows a list of strings as a full-screen drop-down popup and puts a down-arrow icon back on a
 * given TextView when the popup closes. Callers construct it, call build() to make the window and
 * its RecyclerView, then toggle it with showPopupWindow(). A row click calls the overridable
 * onItemClick and then closes the popup, which drops the window, so build() must run again before
 * the next show.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.view.activity.R;
import com.velderen.viewholder.SpinerHolder;

import java.util.List;

import org.xutils.x;

public class SpinerPopWindow implements PopupWindow.OnDismissListener {
    protected PopupWindow mPopupWindow;
    private Context mContext;
    private RecyclerView recyclerView;
    private List<String> datas;
    private SpinerAdapter spinerAdapter;
    private Activity mActivity;
    private TextView tv;

    /**
     * The context must be an Activity, because build() reads its WindowManager; any other Context
     * fails the cast here.
     */
    public SpinerPopWindow(Context mContext, List<String> datas, TextView tv) {
        this.mContext = mContext;
        this.datas = datas;
        this.tv = tv;
        this.mActivity = (Activity) mContext;
    }

    public SpinerPopWindow build() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(view);
        WindowManager wm = mActivity.getWindowManager();
        Display mDisplay = wm.getDefaultDisplay();
        // The size comes from the default display, so the window covers the whole screen and its
        // translucent background dims everything under the list.
        mPopupWindow.setWidth(mDisplay.getWidth());
        mPopupWindow.setHeight(mDisplay.getHeight());
        ColorDrawable drawable = new ColorDrawable(0x60000000);
        mPopupWindow.setBackgroundDrawable(drawable);
        mPopupWindow.setOutsideTouchable(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        spinerAdapter = new SpinerAdapter();
        recyclerView.setAdapter(spinerAdapter);
        // Registering this object makes onDismiss run on every close, whether it comes from
        // dismissPopupWindow or from the window itself.
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    @Override
    public void onDismiss() {
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.dow_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * This empty hook runs on a row click, before the popup closes; subclasses override it to get
     * the chosen string and its index.
     */
    public void onItemClick(String title, int position) {
    }


    /**
     * This works as a toggle: a built, hidden window opens two pixels below parent. A window that
     * is showing, was never built or was already cleared goes to dismissPopupWindow, which does
     * nothing in the last two cases.
     */
    public SpinerPopWindow showPopupWindow(View parent) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(parent, 0, 2);
        } else {
            this.dismissPopupWindow();
        }
        return this;
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Dropping the reference makes later show calls do nothing until build() runs again.
            mPopupWindow = null;
        }
    }

    public boolean isPopupWindowShwing() {
        return mPopupWindow != null ? mPopupWindow.isShowing() : false;
    }

    class SpinerAdapter extends RecyclerView.Adapter<SpinerHolder> {
        public SpinerAdapter() {
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        @Override
        public SpinerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout_item, parent, false);
            SpinerHolder holder = new SpinerHolder(view);
            // xUtils fills the holder's @ViewInject fields from the inflated row; without this
            // step spiner_window_item stays null and binding fails.
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(SpinerHolder holder, final int position) {
            holder.spiner_window_item.setText(datas.get(position).toString());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(datas.get(position), position);
                    dismissPopupWindow();
                }
            });
        }
    }
}
