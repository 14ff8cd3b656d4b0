/*
 * Shows the users the current user follows as a paged, searchable list, with a swipe action that
 * unfollows a row. With no token, only a login prompt is shown and no data is requested. Otherwise
 * initView registers a refresh receiver, builds the loading dialog and handler, and fetches page 1
 * with the current search keywords. Every result goes through getMyFollowSuccess, which clears
 * datasBeans for page 1 and appends otherwise, then shows either the empty text or the adapter
 * over datasBeans. Pausing drops the adapter and resets page, so onResume fetches the first page
 * again; search, refresh and the broadcast also restart at page 1 and keep serchKeyWords.
 */
package com.velderen.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velderen.adapter.AttentionListViewAdapter;
import com.velderen.bean.MyFollowBean;
import com.velderen.config.ListViewConfig;
import com.velderen.mvp.contract.FriendsMsgContract;
import com.velderen.mvp.presenter.FriendsMsgPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.InquireOtherPeopleActivity;
import com.velderen.view.activity.R;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.SearchPoupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_friends_msg)
public class FriendsMsgFragment extends BaseMvpFragment<FriendsMsgPresenter, FriendsMsgContract.IFriendsMsgView>
        implements FriendsMsgContract.IFriendsMsgView, AutoListView.LoadListener, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Number of the page last requested; getMyFollowSuccess compares it with 1 to decide between
     * replacing and appending rows.
     */
    private int page = 1;//页数

    /**
     * Built only in the logged-in branch of initView, like mHandler and the receiver.
     */
    private LoadingDialog loadingDialog;//进度对话框

    @ViewInject(R.id.my_attention_lv)
    AutoListView myAttentionLv;

    private Handler mHandler;//定时

    private MyFollowBean myFollowBean;

    private AttentionListViewAdapter adapter;

    @ViewInject(R.id.my_attention_nodata)
    TextView my_attention_nodata;//没有数据时要显示的

    @ViewInject(R.id.my_attention_login_layout)
    LinearLayout my_attention_login_layout;

    @ViewInject(R.id.my_attention_login)
    TextView my_attention_login;

    @ViewInject(R.id.fragment_attention_title)
    LinearLayout fragment_attention_title;

    @ViewInject(R.id.fragment_attention_faterview)
    RelativeLayout fragment_attention_faterview;

    @ViewInject(R.id.fragment_attention_search)
    RelativeLayout fragment_attention_search;

    /**
     * Stays an empty string until a search is submitted; after that, every later page, refresh and
     * broadcast reload reuses the submitted text.
     */
    private String serchKeyWords = ""; //搜索关键字

    /**
     * Rows fetched since the last page-1 result; onMenuItemClick reads the followed user's id from
     * it by list position.
     */
    private List<MyFollowBean.DatasBean> datasBeans = new ArrayList<>();

    private RefreshMainPageDataReceiver mainPageDataReceiver;//更新页面内容的广播接收者

    @Override
    protected FriendsMsgPresenter CreatePresenter() {
        return new FriendsMsgPresenter();
    }


    @Override
    protected void initView() {
        if (isTokenEmpty()) {
            my_attention_login_layout.setVisibility(View.VISIBLE);
        } else {

            // Registered only when a token exists, which is why onDestroy checks it for null
            // before unregistering.
            mainPageDataReceiver = new RefreshMainPageDataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.broadcast.refresh.mainpage");
            getActivity().registerReceiver(mainPageDataReceiver, intentFilter);

            loadingDialog = new LoadingDialog(getContext()).buildLoadingDialog("请稍等...");
            mHandler = new Handler();
            /**
             * 获取数据
             */
            mPresenter.getMyFollow(page, serchKeyWords);

            // The swipe item built here is handled as index 0 in onMenuItemClick.
            ListViewConfig.creatSwipeMenu(getContext(), "取消关注", myAttentionLv);
            myAttentionLv.setInterface(this);
            myAttentionLv.setOnMenuItemClickListener(this);
            my_attention_login_layout.setVisibility(View.GONE);
        }
        // Registered in both branches: logged out, search asks to log in first.
        setOnClikListener(fragment_attention_search, my_attention_login);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With adapter null, the next result builds a new adapter and sets it on the list, and
        // onResume refetches from page 1.
        adapter = null;
        page = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the first page is fetched again, so the shown rows and the adapter are rebuilt.
        if (adapter == null && myFollowBean != null) {
            mPresenter.getMyFollow(page, serchKeyWords);
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.fragment_attention_search:
                if (isTokenEmpty()) {
                    login();
                    return;
                }
                // Each submitted search resets page to 1, so the result replaces the list instead
                // of being appended to it.
                final SearchPoupWindow poupWindow = new SearchPoupWindow(getActivity(), fragment_attention_title, fragment_attention_faterview) {
                    @Override
                    public void getSearContentText(String content) {
                        page = 1;
                        serchKeyWords = content;
                        //请求数据
                        mPresenter.getMyFollow(page, serchKeyWords);
                    }
                };
                poupWindow.showSearchBar();
                break;
            case R.id.my_attention_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    @Override
    public void onLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Until the first result arrives myFollowBean is null, and the footer is only
                // reset. Any more value other than "0" requests the next page, incremented before
                // the call so the result is appended.
                if (myFollowBean != null && !myFollowBean.getMore().equals("0")) {//有更多数据
                    //请求数据
                    mPresenter.getMyFollow(++page, serchKeyWords);
                    myAttentionLv.loadComplete();

                } else {
                    myAttentionLv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 1 keeps serchKeyWords, so a refresh reloads the current search rather than
                // the full list.
                page = 1;
                //请求数据
                mPresenter.getMyFollow(page, serchKeyWords);
                myAttentionLv.loadComplete();
            }
        }, 1500);
    }

    @Override
    public void getMyFollowSuccess(MyFollowBean myFollowBean) {
        this.myFollowBean = myFollowBean;
        List<MyFollowBean.DatasBean>list = myFollowBean.getDatas();
        // Page 1 (first load, refresh, search) replaces the shown rows; later pages are appended.
        if (page == 1) {
            datasBeans.clear();
        }
        datasBeans.addAll(list);
        // Only an empty first page shows the empty text; an empty later page keeps the rows
        // already shown.
        if (page == 1 && list.size() <= 0) {
            my_attention_nodata.setVisibility(View.VISIBLE);
            myAttentionLv.setVisibility(View.GONE);
        } else {
            // The first result creates the adapter over datasBeans. A tapped row's user id and
            // name go into a Bundle for the other-user screen.
            if (adapter == null){
                adapter = new AttentionListViewAdapter(getContext(), datasBeans);
                myAttentionLv.setAdapter(adapter);

                adapter.setOnItemClickListener(new AttentionListViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String userid,String userName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userid);
                        bundle.putString("name", userName);
                        $startActivity(InquireOtherPeopleActivity.class, bundle);
                    }
                });
            } else{
                adapter.updateList(datasBeans);
            }
            my_attention_nodata.setVisibility(View.GONE);
            myAttentionLv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMyFollowFailure(String failure) {
        ToastUtils.error(failure);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The row is removed through the adapter straight after the unfollow request, without
        // waiting for cancelFollowSuccess. When datasBeans then holds no rows, the empty text
        // replaces the list.
        if (index == 0){
            if (adapter != null){
                //取消关注
                mPresenter.cancelFollow(datasBeans.get(position).getId());
                adapter.delete(position);
                if (datasBeans.size() < 1){
                    my_attention_nodata.setVisibility(View.VISIBLE);
                    myAttentionLv.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }

    @Override
    public void cancelFollowSuccess(String msg) {
        ToastUtils.success(msg);
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // In the logged-out branch the receiver is never created, so this check skips the
        // unregister.
        if (mainPageDataReceiver != null){
            getActivity().unregisterReceiver(mainPageDataReceiver);
        }
    }

    /**
     * 更新页面内容的广播接收者
     */
    public class RefreshMainPageDataReceiver extends BroadcastReceiver {
        /**
         * Any broadcast with the refresh action reloads page 1, still filtered by the last
         * submitted search.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //请求数据: the list is reloaded from its first page
            page = 1;
            mPresenter.getMyFollow(page, serchKeyWords);
        }
    }
}
