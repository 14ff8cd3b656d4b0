/*
 * Fills a settings ListView with eleven fixed rows, built in the constructor, of two kinds: titled
 * rows, and blank separator rows at positions 2, 7 and 9. Titled rows at positions 0, 1 and 6 show
 * a switch whose state comes from isOnSwitch indexes 0, 1 and 2, and they report changes to a
 * SettingItemClickListener. The other titled rows show an image and report taps on the whole row.
 * Because every check goes by position, getItemViewType and getView must stay in step with the
 * order of titleList. onUpdateChecked replaces the switch states and redraws the list.
 */
package com.velderen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velderen.view.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SettingListViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shown only on the row at position 3.
     */
    private String bindingNumber;
    private List<String> titleList;
    /**
     * Must hold at least three entries, because getView reads indexes 0, 1 and 2 for the switch
     * rows.
     */
    private List<Boolean> isOnSwitch;

    public SettingListViewAdapter(Context mContext, String bindingNumber, List<Boolean> isOnSwitch) {
        titleList = new ArrayList<>();
        this.mContext = mContext;
        this.bindingNumber = bindingNumber;
        this.isOnSwitch = isOnSwitch;
        titleList.add("听单提示音");
        titleList.add("震动");
        // An empty title marks a separator row. Separators stay in the list so the positions count
        // through them; for example, 更换手机号 lands at position 3.
        titleList.add("");
        titleList.add("更换手机号");
        titleList.add("修改密码");
        titleList.add("账户管理");
        titleList.add("推送消息");
        titleList.add("");
        titleList.add("账号切换");
        titleList.add("");
        titleList.add("退出登录");
    }

    @Override
    public int getViewTypeCount() {
        // Two row kinds let the ListView hand a recycled separator view only to another separator,
        // so the tag cast in getView gets the right holder class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The three separator positions match the empty titles added in the constructor.
        if (position == 2 || position == 7 || position == 9) {
            type = 1;
        }
        return type;
    }

    @Override
    public int getCount() {
        return titleList == null ? 0 : titleList.size();
    }

    @Override
    public Object getItem(int position) {
        return titleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows are fixed, so the position serves as a stable id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder1 holder1;
        MyViewHolder2 holder2;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                if (convertView == null) {
                    // Inflated without a parent, so the layout parameters on the layout's root are
                    // not applied.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting, null);
                    holder1 = new MyViewHolder1();
                    x.view().inject(holder1, convertView);
                    // The tag carries the holder to later calls that get this view back as
                    // convertView, which avoids another injection.
                    convertView.setTag(holder1);
                } else {
                    holder1 = (MyViewHolder1) convertView.getTag();
                }
                holder1.item_setting_title.setText(titleList.get(position));
                // The switch rows. Every other titled row goes to the else branch below.
                if (position == 0 || position == 1 || position == 6) {
                    holder1.item_setting_switch.setVisibility(View.VISIBLE);
                    // The previous bind's listener must not see this bind's setChecked.
                    holder1.item_setting_switch.setOnCheckedChangeListener(null);
                    if (position == 0) {
                        // Maps a position to its index in isOnSwitch: 0 to 0, 1 to 1, and 6 to 2.
                        holder1.item_setting_switch.setChecked(isOnSwitch.get(0));
                    }else if(position == 1){
                        holder1.item_setting_switch.setChecked(isOnSwitch.get(1));
                    }else{
                        holder1.item_setting_switch.setChecked(isOnSwitch.get(2));
                    }

                    // Hidden on every switch row because this view may last have shown an image or
                    // the bound number.
                    holder1.item_setting_img.setVisibility(View.GONE);
                    holder1.item_setting_bindingnumber.setVisibility(View.GONE);

                    // Reports by the position captured here.
                    holder1.item_setting_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (position == 0) {
                                if (listener != null) {
                                    listener.onBeepSwitchChanged(isChecked);
                                }
                            } else if(position == 1){
                                if (listener != null) {
                                    listener.onShockSwitchChanged(isChecked);
                                }
                            }else {
                                if (listener != null) {
                                    listener.onPushSwitchChanged(isChecked);
                                }
                            }
                        }
                    });

                } else {
                    // Only position 3 (更换手机号) shows the bound number. Every other row hides it.
                    if (position == 3) {
                        holder1.item_setting_bindingnumber.setVisibility(View.VISIBLE);
                        holder1.item_setting_bindingnumber.setText(bindingNumber);
                    } else {
                        holder1.item_setting_bindingnumber.setVisibility(View.GONE);
                    }

                    holder1.item_setting_switch.setVisibility(View.GONE);
                    holder1.item_setting_img.setVisibility(View.VISIBLE);
                }
                // Set on every titled row, including switch rows. Taps at positions 0, 1 and 6
                // match no branch and do nothing.
                holder1.item_setting_layou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == 3) {
                            //更换手机号
                            if (listener != null) {
                                listener.onChangeMobile();
                            }
                        } else if (position == 4) {
                            //修改密码
                            if (listener != null) {
                                listener.onUpdatePassWord();
                            }
                        } else if (position == 5) {
                            //账户管理
                            if (listener != null) {
                                listener.onAccountManagement();
                            }
                        } else if (position == 8) {
                            //账号切换
                            if (listener != null) {
                                listener.onAccountSwitch();
                            }
                        } else if (position == 10) {
                            //退出登录
                            if (listener != null) {
                                listener.onDropOutLogin();
                            }
                        }
                    }
                });

                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_white, null);
                    holder2 = new MyViewHolder2();
                    // MyViewHolder2 has no fields, so this holder only serves as the view's tag.
                    x.view().inject(holder2, convertView);
                    convertView.setTag(holder2);
                } else {
                    holder2 = (MyViewHolder2) convertView.getTag();
                }
                break;
        }
        return convertView;
    }

    static class MyViewHolder1 {

        @ViewInject(R.id.item_setting_layou)
        RelativeLayout item_setting_layou;

        @ViewInject(R.id.item_setting_title)
        TextView item_setting_title;

        @ViewInject(R.id.item_setting_bindingnumber)
        TextView item_setting_bindingnumber;

        @ViewInject(R.id.item_setting_switch)
        Switch item_setting_switch;

        @ViewInject(R.id.item_setting_img)
        ImageView item_setting_img;
    }

    static class MyViewHolder2 {
    }

    /**
     * Replaces the switch states and rebinds. Because getView clears the switch listener before
     * each setChecked, this redraw does not report the new states back to the listener.
     */
    public void onUpdateChecked(List<Boolean> isOnSwitch){
        this.isOnSwitch = isOnSwitch;
        notifyDataSetChanged();
    }

    /**
     * One listener at most, and it may be null: every callback site checks before calling.
     */
    private SettingItemClickListener listener;

    public void setSettingItemClickListener(SettingItemClickListener l) {
        this.listener = l;
    }

    public interface SettingItemClickListener {
        void onBeepSwitchChanged(boolean isChecked);//提示音开关状态被改变
        void onShockSwitchChanged(boolean isChecked); //震动开关状态被改变
        void onPushSwitchChanged(boolean isChecked);//推送开关状态被改变
        void onChangeMobile();//更换手机号
        void onUpdatePassWord();//修改密码
        void onAccountManagement();//账户管理
        void onAccountSwitch();//账号切换
        void onDropOutLogin();//退出登录
    }
}
