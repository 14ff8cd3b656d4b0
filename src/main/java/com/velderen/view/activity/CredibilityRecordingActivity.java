/*
 * Shows a paged list of credibility log entries. initView registers for load-more events and asks
 * the presenter for page 1. The presenter answers through getReliabilityLogSuccess, which either
 * shows the no-data text or fills the list adapter. onloadMore asks for the next page while the
 * last response's more flag is not "0". The page counter and the last response are shared between
 * the callback and the load-more handler.
 */
package com.velderen.view.activity;

import android.view.View;
import android.widget.TextView;

import com.velderen.adapter.CredibilityListViewAdapter;
import com.velderen.bean.ReliabilityLogBean;
import com.velderen.mvp.contract.CredibilityContract;
import com.velderen.mvp.presenter.CredibilityPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.custom.LoadMoreListView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_credebility_recording)
public class CredibilityRecordingActivity extends BaseMvpActivity<CredibilityPresenter,CredibilityContract.ICredibilityView> implements CredibilityContract.ICredibilityView,LoadMoreListView.OnLoadMoreListener{
    @ViewInject(R.id.credibility_lv)
    LoadMoreListView credibility_lv;
    @ViewInject(R.id.credibility_nodata)
    TextView credibility_nodata;
    private CredibilityListViewAdapter adapter;
    /**
     * 1-based number of the page last requested. onloadMore increments it before sending the next
     * request, so in the success callback it tells whether the result is the first page.
     */
    private int page = 1;
    /**
     * Last response, kept so onloadMore can read its more flag. It is null until the first
     * response arrives, and until then load-more does nothing.
     */
    private ReliabilityLogBean bean;
    @Override
    protected void initView() {
        credibility_lv.setOnLoadMoreListener(this);
        // The first request always asks for page 1; later pages come only through onloadMore.
        mPresenter.getReliabilityLog(page);
    }

    @Override
    protected CredibilityPresenter CreatePresenter() {
        return new CredibilityPresenter();
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMiddleTitleText("可信度记录").build();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getReliabilityLogSuccess(ReliabilityLogBean log) {
        this.bean = log;
        List<ReliabilityLogBean.DatasBean> list = log.getDatas();
        // Only an empty first page shows the no-data text. An empty later page takes the else
        // branch and keeps the list visible.
        if(page==1 && list.size()<=0){
            credibility_nodata.setVisibility(View.VISIBLE);
            credibility_lv.setVisibility(View.GONE);
        }else{
            credibility_nodata.setVisibility(View.GONE);
            credibility_lv.setVisibility(View.VISIBLE);
            // The adapter is created on the first result that reaches this branch; every later
            // page goes through updateList.
            if(adapter == null){
                adapter = new CredibilityListViewAdapter(CredibilityRecordingActivity.this,list);
                credibility_lv.setAdapter(adapter);
            }else{
                adapter.updateList(list);
            }
            // Only later pages end the list's loading footer (with "1") and refresh the adapter;
            // page 1 skips both.
            if(page > 1){
                credibility_lv.setLoadCompleted("1");
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onloadMore() {
        if(bean!=null){
            // A more flag of "0" means no further pages, so the footer is ended with "0" and no
            // request is sent.
            if (bean.getMore().equals("0")){
                credibility_lv.setLoadCompleted("0");
            }else{
                // A background thread waits one second, then posts the request back with
                // runOnUiThread, so the presenter is called on the main thread. ++page increments
                // before the call, so after page 1 this requests page 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mPresenter.getReliabilityLog(++page);
                            }
                        });
                    }
                }).start();
            }
        }

    }
}
