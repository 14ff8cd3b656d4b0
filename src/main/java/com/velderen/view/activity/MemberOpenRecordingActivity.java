package com.velderen.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velderen.adapter.MemberOpenLogListViewAdapter;
import com.velderen.bean.VipOpenLog;
import com.velderen.mvp.contract.OpenRecordingContract;
import com.velderen.mvp.presenter.OpenRecordingPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.custom.LoadMoreListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 会员开通记录
 */
@ContentView(R.layout.activity_member_openrecording)
public class MemberOpenRecordingActivity extends BaseMvpActivity<OpenRecordingPresenter, OpenRecordingContract.IOpenRecordingView> implements OpenRecordingContract.IOpenRecordingView, LoadMoreListView.OnLoadMoreListener {
    private Handler mHandler;
    private MemberOpenLogListViewAdapter adapter;
    /**
     * Page numbers start at 1. The number is incremented just before each next-page request.
     */
    private int page = 1;
    /**
     * Holds the latest page response. It is null until the first page arrives and while a next page
     * is pending, and load-more calls are ignored while it is null.
     */
    private VipOpenLog log;
    @ViewInject(R.id.member_openrecoding_lv)
    LoadMoreListView member_openrecoding_lv;
    @ViewInject(R.id.member_openrecoding_nodata)
    TextView member_openrecoding_nodata;

    @Override
    protected OpenRecordingPresenter CreatePresenter() {
        return new OpenRecordingPresenter();
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("开通记录").build();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();

        mPresenter.getVipOpenLog(page);

        member_openrecoding_lv.setOnLoadMoreListener(this);
    }

    @Override
    public void onloadMore() {
        if (log != null) {
            if (log.getMore().equals("0")) { // 没有下一页...
                member_openrecoding_lv.setLoadCompleted("0");
            } else {
                // Issues the next-page request from a worker thread after a one-second pause. The
                // list footer and the adapter are touched only on the UI thread.
                final int nextPage = ++page;
                log = null;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mPresenter.getVipOpenLog(nextPage);

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Runs as soon as the request is issued, not when its data
                                // arrives. The new rows come in through updateList in
                                // getVipOpenLogSuccess, which also resets the footer.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    public void getVipOpenLogSuccess(VipOpenLog data) {
        log = data;
        if (page > 1) {
            member_openrecoding_lv.setLoadCompleted("1");
        }
        List<VipOpenLog.DatasBean> list = data.getDatas();

        // Only an empty first page shows the no-data text. An empty later page keeps the rows
        // already shown.
        if (page == 1 && list.size() <= 0) {
            member_openrecoding_nodata.setVisibility(View.VISIBLE);
            member_openrecoding_lv.setVisibility(View.GONE);
        } else {
            member_openrecoding_nodata.setVisibility(View.GONE);
            member_openrecoding_lv.setVisibility(View.VISIBLE);

            // The first non-empty page creates the adapter. Later pages are passed to updateList.
            if (adapter == null) {
                adapter = new MemberOpenLogListViewAdapter(this, list);
                member_openrecoding_lv.setAdapter(adapter);
            } else {
                adapter.updateList(list);
            }
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


}
