/*
 * Shows the user's payment bindings as a two-row list, WeChat then Alipay. On start it posts the
 * stored token to the pay-info endpoint, saves the returned Alipay account and name to the current
 * user record, and builds a new adapter with one status string per row. Tapping an unbound WeChat
 * row flags binding in the database and sends a WeChat authorization request. The screen reloads
 * when a "com.broadcast.WeChatLoginBind" broadcast arrives. Tapping the Alipay row opens the
 * Alipay account screen.
 */
package com.velderen.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.app.BaseApplication;
import com.velderen.base.BaseActivity;
import com.velderen.bean.PayInfo;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 账户管理
 */
@ContentView(R.layout.activity_account_management)
public class AccountManagementActivity extends BaseActivity {
    @ViewInject(R.id.account_management_lv)
    ListView listView;
    /**
     * Registered in initView and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private WeChatLoginBindBroadcastReceiver receiver;//微信登录广播接收器

    @Override
    protected void initView() {
        getMyPayInfo(querCurrentTable().getToken());
        receiver = new WeChatLoginBindBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("com.broadcast.WeChatLoginBind"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /*
        获取我的支付信息:微信和支付宝
     */
    private void getMyPayInfo(String token){
        // The token is passed as the trailing "token" name/value pair, and the reply is parsed
        // into PayInfo.
        OkHttpManager.getInstance().httpPostAsy("https://backend.example/api/User_Get/getMyPayInfo", PayInfo.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // An Integer result means no PayInfo was parsed. Nothing is shown or stored then,
                // and a status other than 200 is also ignored without a message.
                if(!(obj instanceof Integer)){
                    PayInfo payInfo = (PayInfo) obj;
                    if(payInfo.getStatus()==200){
                        String alipayAccount = payInfo.getDatas().getAlipay().getAccount();//支付宝账号
                        String alipayName = payInfo.getDatas().getAlipay().getName();//支付宝名称
                        String wxpay = payInfo.getDatas().getWxpay();//微信账号
                        // The order must match the adapter's fixed titles: index 0 is WeChat and
                        // index 1 is Alipay. An empty value becomes "未绑定", so wxpay "" with
                        // alipayName "A" gives ["未绑定", "A"]. The adapter checks that word to
                        // decide whether a WeChat tap starts binding.
                        List<String> contentList = new ArrayList<String>();
                        if (isEmpty(wxpay)){
                            contentList.add("未绑定");
                        }else
                            contentList.add(wxpay);
                        if (isEmpty(alipayName)){
                            contentList.add("未绑定");
                        }else
                            contentList.add(alipayName);
                        // Stores the raw account and name, empty or not, independent of the
                        // placeholder used for display.
                        mDbManagement.update(CurrentUserDb.class,"userAlipayAccount",payInfo.getDatas().getAlipay().getAccount());
                        mDbManagement.update(CurrentUserDb.class,"userAlipayName",payInfo.getDatas().getAlipay().getName());
                        //设置适配器
                        final MyListViewAdapter adapter = new MyListViewAdapter(AccountManagementActivity.this,contentList);
                        listView.setAdapter(adapter);
                        adapter.setOnClickListener(new MyListViewAdapter.OnClickListener() {
                            @Override
                            public void onBindingWeChat() {
                                mDbManagement.update(CurrentUserDb.class, "isBindingWeChat", true);
                                sendWeChatLoginRequest();
                            }

                            @Override
                            public void onBindingAlipay() {
                                $startActivity(MyAliPayAccountActivity.class);
                            }
                        });
                    }
                }
            }
        },"token",token);
    }

    //微信授权登录
    private void sendWeChatLoginRequest(){
        // Sent through the WeChat API object held by the application; the list refreshes only when
        // the bind broadcast later arrives.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        BaseApplication.getInstance().api.sendReq(req);
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("账户管理").build();
    }

    /**
     * 微信登录广播接收器
     */
    private class WeChatLoginBindBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with this action counts as success; the intent's contents are not
            // read. The refetch switches the WeChat row from "未绑定" to the bound account.
            ToastUtils.success("微信绑定成功");
            getMyPayInfo(querCurrentTable().getToken());
        }
    }


    /**
     * Static, so it holds no implicit reference to the activity. Row titles are fixed in the
     * constructor, and contentList gives each row's status, so it needs at least two entries.
     */
    private static class MyListViewAdapter extends BaseAdapter{
        private List<String> list = new ArrayList<String>();
        private List<String> contentList;
        private OnClickListener listener;
        private Context context;

        private MyListViewAdapter(Context context,List<String> contentList){
            this.context = context;
            this.contentList = contentList;
            list.add("我的微信");
            list.add("我的支付宝");
        }
        @Override
        public int getCount() {
            // list is filled in the constructor, so the count is always 2.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            if(convertView==null){
                // Inflated with a null parent, so the item root's layout params from XML are not
                // applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_account_management,null);
                holder = new MyViewHolder();
                // xUtils fills the holder's annotated fields from the new row. The holder is kept
                // in the tag so recycled rows skip inflation and lookup.
                x.view().inject(holder,convertView);
                convertView.setTag(holder);
            }else{
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.account_management_title.setText(list.get(position));//设置标题
            holder.account_management_isbinding.setText(contentList.get(position));//设置绑定信息
            // The click handler is replaced on every bind, so a recycled row always acts on its
            // current position.
            holder.account_management_layou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The WeChat row reacts only while unbound; once bound, a tap does
                        // nothing. The Alipay row opens its screen whether bound or not. With no
                        // listener set, taps are ignored.
                        if(position==0&&contentList.get(position).contains("未绑定")){
                            listener.onBindingWeChat();
                        }else if(position==1){
                            listener.onBindingAlipay();
                        }
                    }
                }
            });
            return convertView;
        }

        static class MyViewHolder{
            @ViewInject(R.id.account_management_layou)
            RelativeLayout account_management_layou;
            @ViewInject(R.id.account_management_isbinding)
            TextView account_management_isbinding;
            @ViewInject(R.id.account_management_title)
            TextView account_management_title;
        }

        public interface OnClickListener{

            void onBindingWeChat();

            void onBindingAlipay();
        }

        public void setOnClickListener(OnClickListener l){
            listener = l;
        }
    }
}
