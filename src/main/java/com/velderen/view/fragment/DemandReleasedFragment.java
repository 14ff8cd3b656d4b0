/*
 * Lists the demands the user has published, in pages, with a button to publish a new one. The
 * shared page field drives requests from initView, pull-to-refresh and end-of-list loading.
 * getMyReleaseSupdemSuccess uses it to replace or extend datasBean, the list that row positions
 * refer to. The fragment is the adapter's row listener: a row can open its details or its sign-up
 * list, pass its bean to the publish screen to be edited or republished, or end the demand after a
 * confirm dialog. A successful end sends a broadcast, and the receiver registered on the first
 * non-empty page reloads from page 1.
 */
package com.velderen.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.adapter.DemandReleasedListViewAdapter;
import com.velderen.bean.DemandReleaseBean;
import com.velderen.mvp.contract.DemandReleaseContract;
import com.velderen.mvp.presenter.DemandReleasePresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.ToastUtils;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.DemandAlreadySignUpActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.ReleaseAnnouncementActivity;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 需求发布fragment
 */
@ContentView(R.layout.fragment_demand_released)
public class DemandReleasedFragment extends BaseMvpFragment<DemandReleasePresenter, DemandReleaseContract.IDemandReleaseView> implements AutoListView.LoadListener,
        DemandReleaseContract.IDemandReleaseView, DemandReleasedListViewAdapter.OnItemClickListener {

    @ViewInject(R.id.demand_release_demand)
    TextView demand_release_demand;            //我要发需求


    @ViewInject(R.id.demand_release_lv)
    AutoListView demand_release_lv;            //ListView布局


    @ViewInject(R.id.demand_release_nodata)
    LinearLayout demand_release_nodata;

    @Override
    protected DemandReleasePresenter CreatePresenter() {
        return new DemandReleasePresenter();
    }

    private Handler mHandler;
    /**
     * Page last requested; it also tells the success callback whether to replace or append.
     */
    private int page = 1;
    /**
     * Last response; its more flag decides whether onLoad asks for another page.
     */
    private DemandReleaseBean bean;
    private DemandReleasedListViewAdapter adapter;
    /**
     * Built once in initView, then shown and hidden through showLoading and hideLoading.
     */
    private LoadingDialog loadingDialog;
    /**
     * Registered on the first non-empty page and unregistered in onDestroy.
     */
    private EndOneDemandBroadcastReceiver receiver;
    /**
     * Every row shown: page 1 replaces it, later pages are appended. The positions given to
     * editDemand, endDemand and rePublishDemand index into this list.
     */
    private List<DemandReleaseBean.DatasBean> datasBean = new ArrayList<>();

    @Override
    protected void initView() {
        mHandler = new Handler();
        // Created before the first request, since showLoading and hideLoading use it without a
        // null check.
        loadingDialog = new LoadingDialog(getContext()).buildLoadingDialog("请稍等...");
        demand_release_lv.setInterface(this);
        setOnClikListener(demand_release_demand);
        mPresenter.getMyReleaseSupdem(page);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.demand_release_demand:
                // Opens the publish screen without the "edit" or "republish" extras used by the
                // row actions below.
                $startActivity(ReleaseAnnouncementActivity.class);
                break;
        }
    }

    @Override
    public void onLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after page 2 returns more "1", page becomes 3 and is requested; more
                // "0" only closes the footer.
                if (!bean.getMore().equals("0")) {
                    demand_release_lv.loadComplete();
                    mPresenter.getMyReleaseSupdem(++page);
                } else {
                    demand_release_lv.loadComplete();
                }
            }
        }, 2000);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reset before the request so the response starts the list over.
                page = 1;
                demand_release_lv.loadComplete();
                mPresenter.getMyReleaseSupdem(page);
            }
        }, 2000);
    }

    @Override
    public void getMyReleaseSupdemSuccess(DemandReleaseBean releaseBean) {
        bean = releaseBean;
        List<DemandReleaseBean.DatasBean> list = bean.getDatas();
        // Rows are merged into datasBean before the empty check, so row positions stay valid
        // whichever page is showing.
        if (page == 1) {
            datasBean.clear();
        }
        datasBean.addAll(list);
        // Only an empty page 1 shows the empty layout; an empty later page leaves the list as it
        // is.
        if (page == 1 && list.size() <= 0) {
            demand_release_nodata.setVisibility(View.VISIBLE);
            demand_release_lv.setVisibility(View.GONE);
        } else {
            if (receiver == null) {
                receiver = new EndOneDemandBroadcastReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.broadcast.EndOneDemand");
                getActivity().registerReceiver(receiver, intentFilter);
            }
            demand_release_nodata.setVisibility(View.GONE);
            demand_release_lv.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // Built from the first page's list; later pages reach it through updateList.
                adapter = new DemandReleasedListViewAdapter(list, getContext());
                demand_release_lv.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            } else if (page > 1) {
                // A later page hands over the whole merged list.
                adapter.updateList(datasBean);
            } else {
                // A reloaded page 1 hands over just its rows, which datasBean also now holds
                // alone.
                adapter.updateList(list);
            }
        }
    }

    /**
     * 查看需求条目详情
     * @param supdemid
     * @param supdemName
     */
    @Override
    public void queryDemandDtails(String supdemid, String supdemName) {
        Bundle bundle = new Bundle();
        bundle.putString("supdemid", supdemid);
        bundle.putString("name", supdemName);
        $startActivity(AnnouncementDetailsActivity.class, bundle);
    }

    /**
     * 查看报名的带需求名字
     * @param supdemid
     */
    @Override
    public void queryDeamandName(String supdemid) {
        // Opens the sign-up list with the extra "supdemid".
        $startActivity(DemandAlreadySignUpActivity.class, "supdemid", supdemid);
    }

    /**
     * 需求条目编辑
     * position
     */
    @Override
    public void editDemand(int position) {
        Bundle bundle = new Bundle();
        // The whole row bean goes under the key "edit"; rePublishDemand uses the key "republish"
        // with the same target.
        bundle.putSerializable("edit", datasBean.get(position));
        $startActivity(ReleaseAnnouncementActivity.class, bundle);
    }

    /**
     * 需求结束
     * @param position
     */
    @Override
    public void endDemand(final int position) {
        setBaseDiaLog("确定要结束此需求吗?", "结束", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is read from datasBean when the dialog listener runs, not when the dialog
                // opens.
                mPresenter.endSupdem(datasBean.get(position).getSupdemid());
            }
        });
    }

    /**
     * 重新编辑发布
     * @param position
     */
    @Override
    public void rePublishDemand(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("republish", datasBean.get(position));
        $startActivity(ReleaseAnnouncementActivity.class, bundle);
    }

    @Override
    public void endSupdemSuccess(String result) {  //结束需求成功
        ToastUtils.success(result);
        Intent intent = new Intent();
        // Heard by EndOneDemandBroadcastReceiver, which reloads the list from page 1.
        intent.setAction("com.broadcast.EndOneDemand");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void endSupdemFailure(String failure) {
        // A failed end only shows the message; the list is left as it is.
        ToastUtils.error(failure);
    }

    /**
     * 结束一条需求监听
     */
    class EndOneDemandBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page, as the ended row may be on any page shown.
            page = 1;
            mPresenter.getMyReleaseSupdem(page);
        }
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
            // Stops pending load runnables from running after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            // Pairs with the one registration made in getMyReleaseSupdemSuccess.
            getActivity().unregisterReceiver(receiver);
        }
    }
}
