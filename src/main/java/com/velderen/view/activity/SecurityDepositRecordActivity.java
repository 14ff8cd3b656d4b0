/*
 * Shows the deposit records as a paged list with a load-more footer. initView requests page 1.
 * Each reply is stored in recordBean and then either shows the empty-state text, builds the
 * adapter on the first data, or hands the new rows to adapter.updateList. onloadMore reads
 * recordBean's more flag to stop the footer, or, after a one-second pause on a worker thread,
 * requests the next page.
 */
package com.velderen.view.activity;

import android.view.View;
import android.widget.TextView;

import com.velderen.adapter.DepositRecordListViewAdapter;
import com.velderen.bean.DepositRecordBean;
import com.velderen.mvp.contract.DepositRecordContract;
import com.velderen.mvp.presenter.DepositRecordPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.custom.LoadMoreListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_security_record)
public class SecurityDepositRecordActivity extends BaseMvpActivity<DepositRecordPresenter, DepositRecordContract.IDepositRecordView> implements DepositRecordContract.IDepositRecordView, LoadMoreListView.OnLoadMoreListener {
    @Override
    protected DepositRecordPresenter CreatePresenter() {
        return new DepositRecordPresenter();
    }

    @ViewInject(R.id.security_deposit_lv)
    LoadMoreListView deposit_lv;
    @ViewInject(R.id.security_deposit_nodata)
    TextView security_deposit_nodata;

    /**
     * Page of the latest request. It starts at 1 and only onloadMore raises it.
     */
    private int page = 1;
    private DepositRecordListViewAdapter adapter;
    /**
     * Latest reply, null until the first one arrives.
     */
    private DepositRecordBean recordBean;

    @Override
    protected void initView() {
        mPresenter.getMyBondRecord(page);
        deposit_lv.setOnLoadMoreListener(this);
    }

    @Override
    public void onloadMore() {
        // A load-more before the first reply does nothing, not even setLoadCompleted.
        if (recordBean != null) {
            // "0" marks the last page, and the footer is given "0" here. It is given "1" after a
            // further page has been requested.
            if (recordBean.getMore().equals("0")) {
                deposit_lv.setLoadCompleted("0");
            } else {
                // The one-second sleep runs on a new thread so the main thread is not blocked.
                // Footer and adapter updates then go through runOnUiThread, because views are
                // touched only on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The pre-increment sets page to the number being requested, for example 1
                        // becomes 2.
                        mPresenter.getMyBondRecord(++page);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                deposit_lv.setLoadCompleted("1");
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }).start();
            }
        }
    }

    @Override
    public void getMyBondRecordSuccess(DepositRecordBean recordBean) {
        this.recordBean = recordBean;
        List<DepositRecordBean.DatasBean> datasBeans = recordBean.getDatas();
        // Only an empty first page shows the empty-state text. An empty later page goes to
        // updateList.
        if (page == 1 && datasBeans.size() <= 0) {
            security_deposit_nodata.setVisibility(View.VISIBLE);
            deposit_lv.setVisibility(View.GONE);
        } else {
            security_deposit_nodata.setVisibility(View.GONE);
            deposit_lv.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new DepositRecordListViewAdapter(this, datasBeans);
                deposit_lv.setAdapter(adapter);
                // The failure-reason listener is set once, together with the adapter. It shows the
                // given reason text in the base dialog titled 失败原因.
                adapter.setOnFailureClickListener(new DepositRecordListViewAdapter.OnFailureClickListener() {
                    @Override
                    public void getFailureReason(String reason) {
                        setBaseDiaLog("失败原因", reason);
                    }
                });
            } else {
                // Receives only this reply's rows, not an accumulated list.
                adapter.updateList(datasBeans);
            }
        }
    }

    @Override
    public void getMyBondRecordFailure(String failure) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("保证金记录").build();
    }
}
