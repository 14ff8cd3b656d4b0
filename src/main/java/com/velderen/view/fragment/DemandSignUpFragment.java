/*
 * Shows the user's sign-ups as a paged, swipeable list, with a swipe action that cancels one
 * sign-up. The presenter fetches each page, and getMySignUpSupdemSuccess either shows the empty
 * layout or fills the adapter; the page field decides whether a result replaces or extends
 * datasBeanList. Loading more and pull-to-refresh each wait two seconds on mHandler before asking
 * for the next page or the first page. A successful cancel sends a broadcast that the fragment's
 * own receiver picks up to reload from page 1. That receiver is registered on the first result
 * that is not an empty first page, and onDestroy unregisters it and drops pending delayed tasks.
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
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velderen.adapter.DemandSignUpListViewAdapter;
import com.velderen.bean.DemandSignUpBean;
import com.velderen.config.ListViewConfig;
import com.velderen.mvp.contract.DemandSignUpContract;
import com.velderen.mvp.presenter.DemandSignUpPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.R;
import com.velderen.view.custom.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The fragment is its own load listener and swipe-menu listener, and the presenter reports back
 * through the IDemandSignUpView methods below.
 */
@ContentView(R.layout.fragment_demand_signup)
public class DemandSignUpFragment extends BaseMvpFragment<DemandSignUpPresenter, DemandSignUpContract.IDemandSignUpView>
        implements DemandSignUpContract.IDemandSignUpView, AutoListView.LoadListener, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Page 1 replaces the adapter contents and datasBeanList; a page above 1 is appended to
     * datasBeanList.
     */
    private int page = 1;//页数

    @ViewInject(R.id.demand_signup_lv)
    AutoListView demand_signup_lv;

    @ViewInject(R.id.demand_signup_nodata_layout)
    LinearLayout demand_signup_nodata_layout;

    @ViewInject(R.id.demand_signup_nodata)
    TextView demand_signup_nodata;//没有数据时要显示的

    /**
     * Created in initView and used only to delay load-more and refresh by 2000 ms; onDestroy
     * clears its queue.
     */
    private Handler mHandler;//定时

    /**
     * Holds the latest page response, replaced by each successful fetch; onLoad reads its more
     * flag to decide whether another page exists.
     */
    private DemandSignUpBean signUpBean;

    /**
     * Created and registered at most once, in getMySignUpSupdemSuccess; while it stays null,
     * onDestroy has nothing to unregister.
     */
    private CancelSignUpBroadcastReceiver receiver;

    private DemandSignUpListViewAdapter adapter;

    /**
     * Rows from every page loaded since the last page-1 result; onMenuItemClick looks up the
     * sign-up id here by list position.
     */
    private List<DemandSignUpBean.DatasBean>datasBeanList = new ArrayList<>();


    @Override
    protected DemandSignUpPresenter CreatePresenter() {
        return new DemandSignUpPresenter();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();

        // The swipe item built here is the one onMenuItemClick handles as index 0.
        ListViewConfig.creatSwipeMenu(getContext(), "取消报名", demand_signup_lv);
        demand_signup_lv.setInterface(this);
        demand_signup_lv.setOnMenuItemClickListener(this);
        setOnClikListener(demand_signup_nodata);

        /**
         * 获取数据
         */
        mPresenter.getMySignUpSupdem(page);
    }

    @Override
    protected void widgetClick(int id) {
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index){
            case 0://取消报名

                // position is a row of the shown list, all pages loaded so far.
                mPresenter.cancelEnrollOneSupdem(datasBeanList.get(position).getSupdemid());
                break;
        }
        // Returning false lets the swipe list close the open menu after the click.
        return false;
    }

    @Override
    public void onLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Any more value other than "0" counts as another page. page is incremented before
                // the request, so when the result arrives page already holds the requested number,
                // and the success handler appends. For example, after page 1 has loaded, ++page
                // requests page 2.
                if (!signUpBean.getMore().equals("0")) {//有更多数据
                    demand_signup_lv.loadComplete();

                    //请求数据
                    mPresenter.getMySignUpSupdem(++page);
                } else {
                    demand_signup_lv.loadComplete();
                }
            }
        }, 2000);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting page before the request makes getMySignUpSupdemSuccess treat the
                // result as a replacement, not an append.
                page = 1;

                demand_signup_lv.loadComplete();

                //请求数据
                mPresenter.getMySignUpSupdem(page);
            }
        }, 2000);
    }

    @Override
    public void getMySignUpSupdemSuccess(DemandSignUpBean bean) {
        this.signUpBean = bean;
        List<DemandSignUpBean.DatasBean>list = signUpBean.getDatas();
        // Only a first-page result clears and refills datasBeanList; later pages are appended
        // further down.
        if (page == 1) {
            datasBeanList.clear();
            datasBeanList.addAll(list);
        }
        // Only an empty first page shows the empty layout. An empty later page falls through,
        // appends nothing and keeps the rows already shown.
        if (page == 1 && list.size() <= 0) {
            demand_signup_nodata_layout.setVisibility(View.VISIBLE);
            demand_signup_lv.setVisibility(View.GONE);
        } else {
            // The null check keeps the receiver from being registered twice when results arrive
            // again.
            if (receiver == null){
                receiver = new CancelSignUpBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.broadcast.CancelSignUpDemand");
                getActivity().registerReceiver(receiver, intentFilter);
            }

            demand_signup_nodata_layout.setVisibility(View.GONE);
            demand_signup_lv.setVisibility(View.VISIBLE);
            // The first shown result builds the adapter from that page's rows. A tapped row's
            // sign-up id and name go into a Bundle for the announcement details screen.
            if (adapter == null){
                adapter = new DemandSignUpListViewAdapter(list, getContext());
                demand_signup_lv.setAdapter(adapter);

                /**
                 * 订阅点击事件
                 */
                adapter.setOnItemClickListener(new DemandSignUpListViewAdapter.OnItemClickListener() {
                    @Override
                    public void queryDemandDtails(String supdemid, String supdemName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("supdemid", supdemid);
                        bundle.putString("name", supdemName);
                        $startActivity(AnnouncementDetailsActivity.class, bundle);
                    }
                });
            } else{
                // A later page is appended to datasBeanList and the whole list is handed to the
                // adapter. Page 1 passes just the new rows, which equal datasBeanList after the
                // refill above. For example, 10 rows on page 1 and then 10 on page 2 leave the
                // adapter with 20.
                if (page > 1) {
                    for (DemandSignUpBean.DatasBean b : list){
                        datasBeanList.add(b);
                    }
                    adapter.updateList(datasBeanList);
                } else {
                    adapter.updateList(list);
                }
            }
        }
    }

    @Override
    public void cancelEnrollOneSupdemSuccess(String msg) {
        ToastUtils.success(msg);
        //发送广播刷新列表
        Intent intent = new Intent();
        // This action must match the one in the receiver's IntentFilter, so the list reloads after
        // the cancel.
        intent.setAction("com.broadcast.CancelSignUpDemand");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void cancelEnrollOneSupdemFailure(String failure) {
        ToastUtils.error(failure);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Dropping pending callbacks keeps a delayed load or refresh from running after the
            // fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null){
            // Unregistering happens only if a result ever registered the receiver.
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * As an inner class it can reset the fragment's page and call its presenter directly.
     */
    class CancelSignUpBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1, as the cancelled row may be on any page shown.
            page = 1;
            mPresenter.getMySignUpSupdem(page);
        }
    }
}
