/*
 * Lists the user's collected demands in pages, and each row can be swiped to cancel its
 * collection. Requests go through the presenter with the shared page field: first in initView,
 * then from pull-to-refresh (back to page 1) and from end-of-list loading (the next page while
 * more is not "0"). getMyCollectionSupdemSuccess keeps datasBeanList as the rows shown and shows
 * an empty view when page 1 is empty. On the first non-empty page it also registers a receiver for
 * the cancel broadcast. A successful cancel sends that broadcast, and the receiver reloads from
 * page 1.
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
import com.velderen.adapter.DemandCollectionListViewAdapter;
import com.velderen.bean.DemandCollectionBean;
import com.velderen.config.ListViewConfig;
import com.velderen.mvp.contract.DemandCollectionContract;
import com.velderen.mvp.presenter.DemandCollectionPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;
import com.velderen.view.custom.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 需求收藏fragment
 */
@ContentView(R.layout.fragment_demand_collection)
public class DemandCollectionFragment extends BaseMvpFragment<DemandCollectionPresenter, DemandCollectionContract.IDemandCollectionView> implements DemandCollectionContract.IDemandCollectionView, AutoListView.LoadListener, SwipeMenuListView.OnMenuItemClickListener {

    @ViewInject(R.id.demand_collection_lv)
    AutoListView demand_collection_lv;           //ListView集合

    @ViewInject(R.id.demand_collection_nodata)
    TextView demand_collection_nodata;

    @ViewInject(R.id.demand_collection_nodata_layout)
    LinearLayout demand_collection_nodata_layout;


    private DemandCollectionListViewAdapter adapter;
    private Handler mHandler;
    /**
     * Also read by the success callback to choose between replacing and appending, so it changes
     * before each request.
     */
    private int page = 1;                                //分页请求索引
    /**
     * Last response; onLoad reads its more flag.
     */
    private DemandCollectionBean collectionBean;

    /**
     * Registered once, on the first non-empty page, and unregistered in onDestroy.
     */
    private CancelCollectionBroadcastReceiver receiver;
    /**
     * Every row shown, page 1 first; handed to the adapter for pages above 1.
     */
    private List<DemandCollectionBean.DatasBean> datasBeanList = new ArrayList<>();

    @Override
    protected DemandCollectionPresenter CreatePresenter() {
        return new DemandCollectionPresenter();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();
        // Adds a swipe menu whose item at index 0 is the cancel action handled in onMenuItemClick.
        ListViewConfig.creatSwipeMenu(getContext(), "取消收藏", demand_collection_lv);
        demand_collection_lv.setInterface(this);
        demand_collection_lv.setOnMenuItemClickListener(this);
        // The empty-state text is clickable, and its clicks lead to widgetClick.
        setOnClikListener(demand_collection_nodata);
        mPresenter.getMyCollectionSupdem(page);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.demand_collection_nodata:
                // Opens MenuActivity with the extra "id" set to 1.
                $startActivity(MenuActivity.class, "id", 1);
                break;
        }
    }


    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:  //取消收藏
                // The position is a row of the shown list, all pages loaded so far.
                mPresenter.cancelCollectSupdem(datasBeanList.get(position).getSupdemid());
                break;
        }
        return false;
    }

    @Override
    public void onLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike the refresh path, loadComplete runs before the next page is requested.
                // Example: a more of "1" after page 1 requests page 2, whose rows are appended.
                if (!collectionBean.getMore().equals("0")) {
                    demand_collection_lv.loadComplete();
                    mPresenter.getMyCollectionSupdem(++page);
                } else {
                    demand_collection_lv.loadComplete();
                }
            }
        }, 2000);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset first so the response replaces datasBeanList.
                page = 1;
                demand_collection_lv.loadComplete();
                mPresenter.getMyCollectionSupdem(page);
            }
        }, 2000);
    }

    @Override
    public void getMyCollectionSupdemSuccess(DemandCollectionBean bean) {
        collectionBean = bean;
        List<DemandCollectionBean.DatasBean> list = bean.getDatas();
        // Page 1 rebuilds datasBeanList here; later pages are appended only in the adapter branch
        // below.
        if (page == 1) {
            datasBeanList.clear();
            datasBeanList.addAll(list);
        }
        if (page == 1 && list.size() <= 0) {
            demand_collection_nodata_layout.setVisibility(View.VISIBLE);
            demand_collection_lv.setVisibility(View.GONE);
        } else {
            // Registering only once keeps a single receiver however many pages or refreshes
            // arrive.
            if (receiver == null) {
                receiver = new CancelCollectionBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.broadcast.CancellectionDemand");
                getActivity().registerReceiver(receiver, intentFilter);
            }
            demand_collection_nodata_layout.setVisibility(View.GONE);
            demand_collection_lv.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // The adapter starts from the first page's list object, not from datasBeanList.
                adapter = new DemandCollectionListViewAdapter(list, getContext());
                demand_collection_lv.setAdapter(adapter);
                adapter.setOnItemClickListener(new DemandCollectionListViewAdapter.OnItemClickListener() {
                    @Override
                    public void queryDemandDtails(String supdemid, String supdemName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("supdemid", supdemid);
                        bundle.putString("name", supdemName);
                        $startActivity(AnnouncementDetailsActivity.class, bundle);
                    }
                });
            } else if (page > 1) {
                // A later page is appended to the running list, and the whole list is handed to
                // the adapter.
                datasBeanList.addAll(list);
                adapter.updateList(datasBeanList);
            } else {
                // Page 1 again, after a refresh or a cancel: the adapter gets just the fresh page,
                // which datasBeanList also holds alone now.
                adapter.updateList(list);
            }
        }
    }

    @Override
    public void cancelCollectSupdemSuccess(String msg) {
        ToastUtils.success(msg);
        // Heard by the receiver registered in getMyCollectionSupdemSuccess, which reloads the list
        // from page 1.
        Intent intent = new Intent();
        intent.setAction("com.broadcast.CancellectionDemand");
        getActivity().sendBroadcast(intent);
    }

    /**
     * 取消收藏监听
     */
    class CancelCollectionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page, as the cancelled row may be on any page shown.
            page = 1;
            mPresenter.getMyCollectionSupdem(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Stops pending load runnables from running against a destroyed fragment.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            // Pairs with the single registration made on the first non-empty page.
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
