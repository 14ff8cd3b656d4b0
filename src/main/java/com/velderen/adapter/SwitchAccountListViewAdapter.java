package com.velderen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velderen.db.User;
import com.velderen.view.activity.R;
import com.velderen.utils.GlideUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Saved accounts of the account switch screen: head image, nickname, bound phone number and a
 * tick on the account in use. The user list and the checked list are the activity's own lists,
 * parallel by index; the activity changes the flags and calls notifyDataSetChanged. Row clicks
 * are handled by the list's OnItemClickListener.
 */
public class SwitchAccountListViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<User> userList;
    private List<Boolean> isCheckeds;

    public SwitchAccountListViewAdapter(Context mContext, List<User> userList, List<Boolean> isCheckeds) {
        this.mContext = mContext;
        this.userList = userList;
        this.isCheckeds = isCheckeds;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_switch_account, null);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        User user = userList.get(position);
        // 头像
        GlideUtils.getInstance().loadRoundImg(mContext, user.getHeadImgUrl(), viewHolder.item_switch_headimg);
        // 昵称: an account without one shows its user id, or a placeholder
        String nickName = user.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = TextUtils.isEmpty(user.getUserid()) ? "未登录账号" : "ID:" + user.getUserid();
        }
        viewHolder.item_switch_nickname.setText(nickName);
        // 绑定的手机号
        String number = user.getBindingNumber();
        viewHolder.item_switch_number.setText(TextUtils.isEmpty(number) ? "未绑定手机号" : number);
        // 当前使用的账号打勾
        boolean isChecked = position < isCheckeds.size() && isCheckeds.get(position);
        viewHolder.item_switch_checked.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class MyViewHolder {
        @ViewInject(R.id.item_switch_headimg)
        ImageView item_switch_headimg;
        @ViewInject(R.id.item_switch_nickname)
        TextView item_switch_nickname;
        @ViewInject(R.id.item_switch_number)
        TextView item_switch_number;
        @ViewInject(R.id.item_switch_checked)
        TextView item_switch_checked;
    }
}
