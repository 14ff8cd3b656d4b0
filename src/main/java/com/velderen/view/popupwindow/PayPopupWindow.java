/*
 * Shows a full-width bottom sheet with an amount, a payment-type label and a two-row list of
 * payment methods, and dims the host activity while it is open. build() seeds the shared check
 * list, inflates and wires the views and creates the popup; showPopupWindow() then shows it at the
 * bottom edge. Row taps in onItemClick() rewrite check so that one of its first two entries is
 * true, then refresh the adapter, whose getView() draws each row's checked or unchecked icon from
 * the same list. The pay button runs the method for the selected row and closes the sheet, while
 * the close icon only closes it.
 */
package com.velderen.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PayPopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private View view;
    private ImageView popup_colse;
    private TextView popupwindow_money;
    private ListView popup_pay_lv;
    private Button popupwindow_pay;
    private PopupWindow mPopupWindow;
    private MyBaseAdapter adapter;
    private TextView popupwindow_pay_type;
    /**
     * Selection flags indexed by row position and read by onClick(), onItemClick() and the
     * adapter; build() appends two entries per call, so a second build() grows the list to four
     * while only indices 0 and 1 are used.
     */
    private List<Boolean> check = new ArrayList<Boolean>();
    private Activity act;
    /**
     * Shown as given; null shows "0" and a pay label without an amount.
     */
    private String money;

    public PayPopupWindow(Activity act, String money) {
        this.act = act;
        this.money = money;
    }

    /**
     * A null or empty payTitle falls back to the default label; a money of "12.5" gives the button
     * text "确认支付12.5元".
     */
    public PayPopupWindow build(String payTitle) {
        // Row 0 starts selected, so pressing pay without tapping a row runs weChatPay().
        check.add(true);
        check.add(false);

        view = LayoutInflater.from(act).inflate(R.layout.popupwindow_pay, null);
        popup_colse = (ImageView) view.findViewById(R.id.popup_colse);
        popupwindow_money = (TextView) view.findViewById(R.id.popupwindow_money);
        popup_pay_lv = (ListView) view.findViewById(R.id.popup_pay_lv);
        popupwindow_pay = (Button) view.findViewById(R.id.popupwindow_pay);
        popupwindow_pay_type = (TextView) view.findViewById(R.id.popupwindow_pay_type);
        popupwindow_pay_type.setText((payTitle == null || payTitle.equals("")) ? "现金支付" : payTitle);
        popupwindow_pay.setOnClickListener(this);
        popup_colse.setOnClickListener(this);

        mPopupWindow = new PopupWindow(act);
        popupwindow_money.setText((money == null) ? "0" : money);
        popupwindow_pay.setText((money == null) ? "确认支付" : "确认支付" + money + "元");
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popup_window_anim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        adapter = new MyBaseAdapter();
        popup_pay_lv.setAdapter(adapter);
        popup_pay_lv.setOnItemClickListener(this);
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    public void backGroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams wl = act.getWindow().getAttributes();
        wl.alpha = bgAlpha;
        act.getWindow().setAttributes(wl);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Does nothing before build() because view is still null; after dismiss() view stays set but
     * mPopupWindow is cleared, so showing again needs a fresh build().
     */
    public void showPopupWindow() {
        if (view != null) {
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            backGroundAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_colse://关闭支付框
                dismiss();
                break;
            case R.id.popupwindow_pay://确认支付
                // Row 0 is checked before row 1, and the popup closes after either branch, even if
                // neither flag is set.
                if (check.get(0)) {//微信支付
                    weChatPay();
                } else if (check.get(1)) {//支付宝支付
                    alipayPay();
                }
                dismiss();
                break;
        }
    }

    /**
     * Opacity is restored here and again by onDismiss(), which sets the same value.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                backGroundAlpha(1.0f);
                mPopupWindow = null;
            }
        }
    }

    /**
     * 微信支付
     */
    public void weChatPay() {
    }

    /**
     * 支付宝支付
     */
    public void alipayPay() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Setting one flag and clearing the other keeps the list single-choice;
        // notifyDataSetChanged() makes getView() redraw both check icons.
        switch (position) {
            case 0://微信
                check.set(0, true);
                check.set(1, false);
                adapter.notifyDataSetChanged();
                break;
            case 1://支付宝
                check.set(0, false);
                check.set(1, true);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss() {
        backGroundAlpha(1);
    }

    class MyBaseAdapter extends BaseAdapter {
        /**
         * One holder field is reused across getView() calls; it only refers to the row being bound
         * in the current call.
         */
        private MyViewHolder holder;
        private List<String> payType = new ArrayList<String>();
        private List<Integer> payIcon = new ArrayList<Integer>();

        public MyBaseAdapter() {
            payType.add("微信支付");
            payType.add("支付宝支付");

            payIcon.add(R.mipmap.weichat_pay);
            payIcon.add(R.mipmap.zhifubao);
        }

        @Override
        public int getCount() {
            return payType == null ? 0 : payType.size();
        }

        @Override
        public Object getItem(int position) {
            return payType.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(act).inflate(R.layout.item_pupop_pay, null);
                holder = new MyViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.popup_pay_icon.setBackgroundResource(payIcon.get(position));
            holder.popup_pay_type.setText(payType.get(position));
            // check must hold an entry for every row position, which build() provides for the two
            // rows.
            holder.popup_check.setBackgroundResource(check.get(position) == true ? R.mipmap.checked_pay : R.mipmap.pay_check);

            return convertView;
        }

        class MyViewHolder {
            @ViewInject(R.id.popup_pay_icon)
            ImageView popup_pay_icon;
            @ViewInject(R.id.popup_pay_type)
            TextView popup_pay_type;
            @ViewInject(R.id.popup_check)
            ImageView popup_check;
        }
    }
}
