/*
 * Shows the user's query records as a paged AutoListView with pull-to-refresh and load-more.
 * initView requests page 1, and the list's pullLoad and onLoad callbacks each post a request
 * delayed by 1.5 s through the Handler. getMobileRecordSuccess merges each response into one
 * shared list, creating the adapter on the first non-empty result and updating it afterwards. Row
 * callbacks open user or resource details or toggle follow state, and each successful follow
 * change sends a refresh broadcast to the main page.
 */
package com.velderen.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velderen.adapter.ObtainRecordListViewAdapter;
import com.velderen.bean.ObtainRecordBean;
import com.velderen.mvp.contract.ObtainRecordContract;
import com.velderen.mvp.presenter.ObtainRecordPresenter;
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
 * 作用:查询记录
 */

@ContentView(R.layout.fragment_obtain_record)
public class ObtainRecordFragment extends BaseMvpFragment<ObtainRecordPresenter, ObtainRecordContract.IObtainRecordView> implements AutoListView.LoadListener,ObtainRecordContract.IObtainRecordView {
    //列表
    @ViewInject(R.id.obtain_record_lv)
    AutoListView obtain_record_lv;
    //无数据
    @ViewInject(R.id.obtain_record_no_data)
    TextView obtain_record_no_data;

    //适配器
    private ObtainRecordListViewAdapter adapter;
    /**
     * Runs the delayed load requests; onDestroyView removes its pending runnables so none run
     * after the view is gone.
     */
    private Handler mHandler;
    /**
     * Page last requested. getMobileRecordSuccess reads it to decide between replacing and
     * appending, so it is set before each request is sent.
     */
    private int page = 1;

    //json数据
    private ObtainRecordBean obtainRecordBean;
    //json数据
    private List<ObtainRecordBean.DatasBean> list = new ArrayList<>();
    /**
     * Refresh broadcast built once in initView and sent again after each successful follow change.
     */
    private Intent intent;
    @Override
    protected ObtainRecordPresenter CreatePresenter() {
        return new ObtainRecordPresenter();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();
        // Registers this fragment for the list's pullLoad and onLoad callbacks.
        obtain_record_lv.setInterface(this);
        mPresenter.getMobileRecord(page);
        intent = new Intent();
        intent.setAction("com.broadcast.refresh.mainpage");
    }

    @Override
    public void onLoad() {//加载更多
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // A "more" value of "0" means the server has no further pages. This reads the most
                // recent response; with no response yet, no further page is requested.
                if(obtainRecordBean != null && !obtainRecordBean.getMore().equals("0")){
                    // The page advances before the request so its response is appended, e.g. page
                    // 1 becomes 2.
                    int size =  ++page;
                    mPresenter.getMobileRecord(size);
                    obtain_record_lv.loadComplete();
                }else{
                    obtain_record_lv.loadComplete();
                }

            }
        }, 1500);
    }

    @Override
    public void pullLoad() {//刷新
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Resetting to 1 makes the next response replace the list instead of extending it.
                page = 1;
                mPresenter.getMobileRecord(page);
                obtain_record_lv.loadComplete();
            }
        }, 1500);
    }

    @Override
    public void getMobileRecordSuccess(ObtainRecordBean bean) {
        obtainRecordBean = bean;
        List<ObtainRecordBean.DatasBean> datasBeans = obtainRecordBean.getDatas();
        // Page 1 (first load, refresh) replaces the shown rows; later pages are appended.
        if (page == 1) {
            list.clear();
        }
        list.addAll(datasBeans);
        // The empty-state text shows only for an empty first page; an empty later page leaves the
        // existing rows visible.
        if(page==1&&datasBeans.size()<=0){//没有数据
            obtain_record_no_data.setVisibility(View.VISIBLE);
            obtain_record_lv.setVisibility(View.GONE);
        }else{
            obtain_record_no_data.setVisibility(View.GONE);
            obtain_record_lv.setVisibility(View.VISIBLE);
            // The adapter is created once and bound to the shared list; later responses only call
            // updateList.
            if(adapter==null){
                adapter = new ObtainRecordListViewAdapter(getContext(),list);
                obtain_record_lv.setAdapter(adapter);
                adapter.setOnReleaseClickListener(new ObtainRecordListViewAdapter.OnReleaseClickListener() {
                    @Override
                    public void queryOtherData(String userid,String nickName) {//用户信息
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userid);
                        bundle.putString("name", nickName);
                        $startActivity(InquireOtherPeopleActivity.class, bundle);
                    }

                    @Override
                    public void onAttention(String userid, final int postion,boolean isAttention) {//关注
                        // The row's state flips locally before the request is sent: "0" with "off"
                        // unfollows, and "1" with "on" follows.
                        if(isAttention){
                            adapter.cancelOrAttention("0",postion);
                            mPresenter.userFollow(userid,"off");
                        }else{
                            mPresenter.userFollow(userid,"on");
                            adapter.cancelOrAttention("1",postion);
                        }
                    }
                });
                adapter.setOnDemandClickListener(new ObtainRecordListViewAdapter.OnDemandClickListener() {
                    @Override
                    public void queryDemandDetails(String supdemid,String supdemName) {//资源详情
                        Bundle bundle = new Bundle();
                        bundle.putString("supdemid", supdemid);
                        bundle.putString("name", supdemName);
                        $startActivity(AnnouncementDetailsActivity.class, bundle);
                    }
                });
            }else{
                adapter.updateList(list);//刷新
            }
        }
    }

    @Override
    public void userFollowSuccess(String result) {
        ToastUtils.success(result);
        // Tells the main page to refresh after a follow change.
        if(intent!=null)getActivity().sendBroadcast(intent);//更新数据
    }


    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
