/*
 * Shows the user's browsing record as a paged list. initView asks the presenter for page 1,
 * pull-to-refresh goes back to page 1, and reaching the end requests the next page while the last
 * response's more flag is not "0". Each response comes back through getBrowseRecordSuccess, which
 * uses the shared page field to choose between replacing and appending rows. That method builds
 * the adapter once and wires its row callbacks to open a profile or a detail screen or to toggle
 * following. A successful follow change is announced with a broadcast, and pending delayed load
 * work on the one Handler is dropped in onDestroy.
 */
package com.velderen.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velderen.adapter.BrowseRecordListViewAdapter;
import com.velderen.bean.BorwseRecordBean;
import com.velderen.mvp.contract.BrowseRecordContract;
import com.velderen.mvp.presenter.BrowseRecorduPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.InquireOtherPeopleActivity;
import com.velderen.view.activity.R;
import com.velderen.view.custom.AutoListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 浏览记录fragment
 */
@ContentView(R.layout.fragment_brows_record)
public class BrowseRecordFragment extends BaseMvpFragment<BrowseRecorduPresenter, BrowseRecordContract.IBrowseRecordView> implements BrowseRecordContract.IBrowseRecordView, AutoListView.LoadListener {

    /**
     * Page last requested. getBrowseRecordSuccess reads it to tell a first page from a later one,
     * so it must be set before each request is sent.
     */
    private int page = 1;                   //页码默认为1

    @ViewInject(R.id.brows_record_lv)
    AutoListView brows_record_lv;          //ListView

    @ViewInject(R.id.brows_record_no_data)
    TextView brows_record_no_data;         //暂无数据

    private Handler mHandler;
    /**
     * Last response, kept so onLoad can read its more flag; it is null until the first page
     * arrives.
     */
    private BorwseRecordBean recordBean;
    /**
     * Built on the first non-empty response and reused for every later one.
     */
    private BrowseRecordListViewAdapter adapter;
    /**
     * The rows shown: page 1 replaces them, later pages are appended; the adapter holds this list.
     */
    private List<BorwseRecordBean.DatasBean> list = new ArrayList<>();
    /**
     * Broadcast sent after each successful follow change; it is built once in initView.
     */
    private Intent intent;

    @Override
    protected BrowseRecorduPresenter CreatePresenter() {
        return new BrowseRecorduPresenter();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();
        brows_record_lv.setInterface(this);
        // First request; page is still 1 here, so the response replaces the list.
        mPresenter.getBrowseRecord(page);
        intent = new Intent();
        intent.setAction("com.broadcast.refresh.mainpage");   //刷新首页
    }

    @Override
    public void onLoad() {
        // Waits 1.5 seconds before acting. loadComplete runs as soon as the request is issued, not
        // when its response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before the first response recordBean is null and no page is requested. Example:
                // after page 2 comes back with more "1", page 3 is requested; with more "0" the
                // footer just closes.
                if (recordBean != null && !recordBean.getMore().equals("0")) {
                    mPresenter.getBrowseRecord(++page);
                    brows_record_lv.loadComplete();
                } else {
                    brows_record_lv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before the request so the response clears the rows instead of appending to
                // them.
                page = 1;
                mPresenter.getBrowseRecord(page);
                brows_record_lv.loadComplete();
            }
        }, 1500);
    }

    @Override
    public void getBrowseRecordSuccess(BorwseRecordBean bean) {
        recordBean = bean;
        List<BorwseRecordBean.DatasBean> datasBeans = recordBean.getDatas();
        // Page 1 (first load, refresh) replaces the shown rows; later pages are appended.
        if (page == 1) {
            list.clear();
        }
        list.addAll(datasBeans);
        // The empty view shows only when page 1 itself has no rows; an empty later page keeps the
        // list visible.
        if (page == 1 && datasBeans.size() <= 0) {
            brows_record_no_data.setVisibility(View.VISIBLE);
            brows_record_lv.setVisibility(View.GONE);
        } else {
            brows_record_lv.setVisibility(View.VISIBLE);
            brows_record_no_data.setVisibility(View.GONE);
            if (adapter == null) {
                adapter = new BrowseRecordListViewAdapter(getContext(), list);
                brows_record_lv.setAdapter(adapter);
                adapter.setOnReleaseClickListener(new BrowseRecordListViewAdapter.OnReleaseClickListener() {
                    @Override
                    public void queryOtherData(String userid, String nickName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userid);
                        bundle.putString("name", nickName);
                        $startActivity(InquireOtherPeopleActivity.class, bundle);
                    }

                    @Override
                    public void onAttention(String userid, int postion, boolean isAttention) {
                        // The row state flips at once, without waiting for the server: a followed
                        // user gets "off" and the row is marked "0", otherwise "on" and "1".
                        if (isAttention) {
                            mPresenter.userFollow(userid, "off");
                            adapter.cancelOrAttention("0", postion);
                        } else {
                            mPresenter.userFollow(userid, "on");
                            adapter.cancelOrAttention("1", postion);
                        }
                    }
                });
                adapter.setOnDemandClickListener(new BrowseRecordListViewAdapter.OnDemandClickListener() {
                    @Override
                    public void queryDemandDetails(String supdemid, String supdemName) {
                        Bundle bundle = new Bundle();
                        bundle.putString("supdemid", supdemid);
                        bundle.putString("name", supdemName);
                        $startActivity(AnnouncementDetailsActivity.class, bundle);
                    }
                });
            } else {
                // list is the same object the adapter was built with, and it now holds the merged
                // rows.
                adapter.updateList(list);
            }
        }
    }

    @Override
    public void userFollowSuccess(String result) {
        ToastUtils.success(result);
        if (intent != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Drops pending load runnables so that none calls the presenter or touches the list
            // after the fragment is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
