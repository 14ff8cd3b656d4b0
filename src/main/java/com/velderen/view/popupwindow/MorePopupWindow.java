/*
 * Shows a two-row drop-down menu anchored below a view and dims the host activity window to half
 * opacity while it is open. build() inflates the layout, attaches an adapter whose constructor
 * fills the shared name and icon lists, configures the popup and installs a default row handler,
 * so it must run before showPopupWindow(). A row tap travels from the adapter's per-row click
 * listener to the stored OnItemClickListener, and the default handler sends position 0 to shared()
 * and position 1 to report(), each followed by dismiss(). Any close, whether by dismiss() or by
 * touching outside, ends in onDismiss(), which restores full opacity.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.view.activity.R;
import com.velderen.view.custom.TriangleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MorePopupWindow implements PopupWindow.OnDismissListener {
    private Context mContxt;
    private PopupWindow mPopupWindow;
    /**
     * The same context cast to Activity, so a non-Activity context throws ClassCastException in
     * the constructor; it is only used to reach the window for dimming.
     */
    private Activity act;

    private ListView popup_more_lv;

    /**
     * 实体类list
     */
    private List<String> nameList;
    /**
     * Both lists are filled by the adapter constructor and indexed together by row position, so
     * they must keep the same length.
     */
    private List<Integer> imgList;

    protected MorePopupWindow(Context mContxt) {
        this.mContxt = mContxt;
        act = (Activity) mContxt;
    }

    /**
     * The handler installed at the end replaces any listener set before build(); a listener set
     * afterwards replaces the default and takes over the share and report rows.
     */
    public MorePopupWindow build() {
        mPopupWindow = new PopupWindow(mContxt);
        View view = LayoutInflater.from(mContxt).inflate(R.layout.popupwindow_more, null);
        popup_more_lv = (ListView) view.findViewById(R.id.popup_more_lv);
        MyListViewAdapter adapter = new MyListViewAdapter();
        popup_more_lv.setAdapter(adapter);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                switch (position) {
                    case 0:
                        shared();//分享
                        dismiss();
                        break;
                    case 1:
                        report();//举报
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        return this;
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        // Nothing is cleared unless the popup is showing; after a real dismiss the reference is
        // null, so showing again needs a fresh build().
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
        }
    }

    /**
     * 显示弹窗
     *
     * @param view
     */
    public void showPopupWindow(View view) {

        // Zero offsets place the popup's top-left corner at the anchor's bottom-left corner.
        mPopupWindow.showAsDropDown(view, 0, 0);
        backGroundAlpha(0.5f);

    }

    /**
     * Alpha applies to the whole activity window, from 0 (invisible) to 1 (opaque): 0.5f while the
     * menu shows and 1 after it closes. FLAG_DIM_BEHIND is added on each call and is never cleared
     * here.
     */
    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDismiss() {
        backGroundAlpha(1);
    }

    class MyListViewAdapter extends BaseAdapter {


        public MyListViewAdapter() {
            nameList = new ArrayList<String>();
            nameList.add("分享");
            nameList.add("举报");

            imgList = new ArrayList<Integer>();
            imgList.add(R.mipmap.fenxiang);
            imgList.add(R.mipmap.jubao);
        }

        @Override
        public int getCount() {
            return nameList == null ? 0 : nameList.size();
        }

        @Override
        public Object getItem(int position) {
            return nameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContxt).inflate(R.layout.item_more_popupwindow, null);
                holder = new MyViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.item_more_img.setBackgroundResource(imgList.get(position));
            holder.item_more_name.setText(nameList.get(position));
            // Position 1 is treated as the last row; this matches getCount() only while the lists
            // hold two entries.
            holder.item_more_sanjiao.setVisibility(position == 1 ? View.GONE : View.VISIBLE);//最后一条不显示‘三角形’
            holder.item_more_line.setVisibility(position == 1 ? View.GONE : View.VISIBLE);//最后一条不显示‘分割线’
            // A fresh listener is attached on every bind so the captured position matches the row
            // now shown, even for a recycled view; the outer listener is read at click time, so
            // replacing it later still takes effect.
            holder.item_more_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 分享
     */
    public void shared() {
    }

    /**
     * 举报
     */
    public void report() {
    }

    /**
     * Null until build() or setOnItemClickListener(); taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        public void onClick(View v, int position);
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_more_layout)
        RelativeLayout item_more_layout;
        @ViewInject(R.id.item_more_img)
        ImageView item_more_img;
        @ViewInject(R.id.item_more_name)
        TextView item_more_name;
        @ViewInject(R.id.item_more_line)
        View item_more_line;
        @ViewInject(R.id.item_more_sanjiao)
        TriangleView item_more_sanjiao;
    }
}
