/*
 * Shows the signed-in user's report and feedback records as a paged list, or a login prompt when
 * no token is stored. initView picks one of the two states. Only the signed-in branch creates
 * mHandler, loadingDialog and the list listener, then asks the presenter for page 1. The list's
 * pull and load-more callbacks wait 1.5 seconds on mHandler before asking for page 1 again or for
 * the next page. getReportFeedbackResult merges each reply into list and the adapter, based on the
 * shared page counter.
 */
package com.velderen.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.adapter.ReportFeedbackListViewAdapter;
import com.velderen.bean.ReportFeedbackBean;
import com.velderen.mvp.contract.ReportContract;
import com.velderen.mvp.presenter.ReportPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report_feedback)
public class ReportFeedbackRecordingActivity extends BaseMvpActivity<ReportPresenter, ReportContract.IReportView> implements ReportContract.IReportView, AutoListView.LoadListener{
    @Override
    protected ReportPresenter CreatePresenter() {
        return new ReportPresenter();
    }

    @ViewInject(R.id.report_feedback_lv)
    AutoListView report_feedback_lv;
    @ViewInject(R.id.report_feedback_nodata)
    TextView report_feedback_nodata;
    @ViewInject(R.id.report_feedback_login_layout)
    LinearLayout report_feedback_login_layout;
    @ViewInject(R.id.report_feedback_login)
    TextView report_feedback_login;

    private LoadingDialog loadingDialog;
    private ReportFeedbackListViewAdapter adapter;
    private Handler mHandler;

    /**
     * Page number of the latest request. getReportFeedbackResult reads it to tell a fresh first
     * page from an appended one, so it is updated before each request is sent.
     */
    private int page = 1;
    /**
     * Latest reply, null until the first one arrives. Its more flag decides whether onLoad asks
     * for another page.
     */
    private ReportFeedbackBean bean;
    /**
     * Page 1 starts this list again and every later page is appended. The adapter created on the
     * first non-empty result is built on this list.
     */
    private List<ReportFeedbackBean.DatasBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        // 没登录显示的界面
        if (isTokenEmpty()) {
            // In this branch mHandler and loadingDialog stay null, and only the login link gets a
            // click listener.
            report_feedback_login_layout.setVisibility(View.VISIBLE);
            report_feedback_lv.setVisibility(View.GONE);
            setOnClikListener(report_feedback_login);
        }else { // 登录后显示的界面
            report_feedback_login_layout.setVisibility(View.GONE);
            report_feedback_lv.setVisibility(View.VISIBLE);
            mHandler = new Handler();
            loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在获取记录...");
            report_feedback_lv.setInterface(this);
            // Starting at page 1 makes the first reply clear list before filling it.
            mPresenter.getReportFeedback(page);
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.report_feedback_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoad() {
        // The 1.5 second delay runs through mHandler, and onDestroy removes any run still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A more value of "0" means no further pages, and before the first reply bean is
                // null, so nothing is requested. Example: after page 2 arrives with more "1", this
                // asks for page 3.
                if (bean != null && !bean.getMore().equals("0")) {
                    report_feedback_lv.loadComplete();
                    // The pre-increment sets page to the requested number before the reply comes
                    // back, which is the value getReportFeedbackResult checks.
                    mPresenter.getReportFeedback(++page);
                }else{
                    report_feedback_lv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting page before the request makes the reply clear list instead of
                // appending to it.
                page=1;
                report_feedback_lv.loadComplete();
                mPresenter.getReportFeedback(page);
            }
        }, 1500);
    }


    @Override
    public void getReportFeedbackResult(ReportFeedbackBean bean) {
        this.bean = bean;
        List<ReportFeedbackBean.DatasBean> datas = bean.getDatas();
        // Example: page 1 gives 10 rows and page 2 adds 10, so list holds 20. A refresh back to
        // page 1 clears list, which then holds only the new rows.
        if (page == 1) list.clear();
        list.addAll(datas);
        // The empty-state text is shown only when the first page comes back empty. An empty later
        // page keeps the list visible.
        if (page == 1 && list.size() <= 0) {
            report_feedback_nodata.setVisibility(View.VISIBLE);
            report_feedback_lv.setVisibility(View.GONE);
        } else {
            report_feedback_nodata.setVisibility(View.GONE);
            report_feedback_lv.setVisibility(View.VISIBLE);
            // The first non-empty reply builds the adapter on list itself, and later replies go
            // through updateList.
            if (adapter == null) {
                adapter = new ReportFeedbackListViewAdapter(this, list);
                report_feedback_lv.setAdapter(adapter);
            } else {
                // Later pages pass the whole accumulated list. A refresh passes only this reply's
                // datas, which after the clear has the same rows as list.
                if (page>1) {
                    adapter.updateList(list);
                } else {
                    adapter.updateList(datas);
                }
            }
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
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops pending delayed loads so they do not run after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("举报与反馈记录").build();
    }
}
