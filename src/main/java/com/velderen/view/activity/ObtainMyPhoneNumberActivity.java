/*
 * Shows a paged, searchable list of people fetched through GetPhonePresenter, with a follow toggle
 * on each row. Without a login token it only shows a login prompt. With one, it requests page 1,
 * wires the list's load-more and pull-to-refresh callbacks and prepares a refresh broadcast. The
 * shared page, keyword and list fields tie the flows together: searches and refreshes reset page
 * to 1, load-more increments it, and getMyMobileSuccess replaces or appends rows based on that
 * page.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.adapter.GetMyPhoneListViewAdapter;
import com.velderen.bean.GetMyPhoneBean;
import com.velderen.mvp.contract.GetPhoneContract;
import com.velderen.mvp.presenter.GetPhonePresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.SearchPoupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_obtain_mynumber)
public class ObtainMyPhoneNumberActivity extends BaseMvpActivity<GetPhonePresenter , GetPhoneContract.IGetPhoneView> implements GetPhoneContract.IGetPhoneView ,  AutoListView.LoadListener {

    @ViewInject(R.id.obtain_mynumber_back) RelativeLayout obtain_mynumber_back ;
    @ViewInject(R.id.obtain_mynumber_search) RelativeLayout obtain_mynumber_search ;
    @ViewInject(R.id.obtain_mynumber_father) RelativeLayout obtain_mynumber_father ;
    @ViewInject(R.id.obtain_mynumber_title) LinearLayout obtain_mynumber_title ;
    @ViewInject(R.id.getmyphone_lv) AutoListView getmyphone_lv ;
    @ViewInject(R.id.getmyphone_no_data) TextView getmyphone_no_data ;
    @ViewInject(R.id.getmyphone_login) TextView getmyphone_login ;
    @ViewInject(R.id.getmyphone_login_layout) LinearLayout getmyphone_login_layout ;

    private Handler mHandler ;
    private LoadingDialog loadingDialog ;

    private GetMyPhoneBean myPhoneBean ;                                 //获取我的列表信息
    /**
     * Number of the last requested page; it is set before each request and read by
     * getMyMobileSuccess to choose between replacing and appending.
     */
    private int page = 1 ;
    /**
     * Search text sent with every request; it stays empty until a search is made and is kept for
     * later paging and refreshes.
     */
    private String keyword = "" ;
    private GetMyPhoneListViewAdapter adapter ;
    private Intent intent ;
    /**
     * Rows backing the adapter; they accumulate across pages until a page-1 response clears them.
     */
    private List<GetMyPhoneBean.DatasBean> list = new ArrayList<>() ;

    @Override
    protected GetPhonePresenter CreatePresenter() {
        return new GetPhonePresenter();
    }

    @Override
    protected void initView() {
        // The handler, dialog, first request and list callbacks are set up only in the branch with
        // a token; the other branch makes no request and never registers this activity as the
        // list's load target.
        if (isTokenEmpty()){
            getmyphone_login_layout.setVisibility(View.VISIBLE);
            getmyphone_lv.setVisibility(View.GONE);
            setOnClikListener(getmyphone_login , obtain_mynumber_back) ;
        }else {
            getmyphone_login_layout.setVisibility(View.GONE);
            getmyphone_lv.setVisibility(View.VISIBLE);
            mHandler = new Handler();
            loadingDialog = new LoadingDialog(this).buildLoadingDialog();
            mPresenter.getMyMobile(page, keyword);

            getmyphone_lv.setInterface(this);

            setOnClikListener(obtain_mynumber_search, obtain_mynumber_back);
            intent = new Intent();
            // Sent after a successful follow change so receivers of this action can refresh; it
            // stays null in the branch without a token.
            intent.setAction("com.broadcast.refresh.mainpage");
        }
    }

    @Override
    protected void widgetClick(int id) {

        switch (id) {
            case R.id.getmyphone_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break ;
            case R.id.obtain_mynumber_back: {
                finish();
            }
                break;
            case R.id.obtain_mynumber_search:
                new SearchPoupWindow(this, obtain_mynumber_title, obtain_mynumber_father) {
                    @Override
                    public void getSearContentText(String content) {
                        // A new search starts again from page 1, so its first response replaces
                        // the rows instead of appending to them.
                        page = 1 ;
                        keyword = content ;
                        mPresenter.getMyMobile(page , keyword);
                    }
                }.showSearchBar();
                break;
        }
    }

    @Override
    public void onLoad() {
        // The request waits 1500 ms. No page is requested until myPhoneBean has been set by an
        // earlier success.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A getMore value of "0" ends paging. After page 1 comes back with more "1", page
                // becomes 2 and that response is appended. loadComplete is called on both
                // branches, so the footer always stops.
                if (myPhoneBean != null && !myPhoneBean.getMore().equals("0")) {
                    getmyphone_lv.loadComplete();
                    mPresenter.getMyMobile(++page , keyword);
                } else {
                    getmyphone_lv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh resets to page 1, so the response replaces the list while the current
                // keyword is kept.
                page = 1 ;
                getmyphone_lv.loadComplete();
                mPresenter.getMyMobile(page , keyword);
            }
        }, 1500);
    }

    @Override
    public void getMyMobileSuccess(GetMyPhoneBean myPhoneBean) {
        this.myPhoneBean = myPhoneBean ;
        List<GetMyPhoneBean.DatasBean> datasBeans = myPhoneBean.getDatas() ;
        // Page 1 (first load, refresh, search) replaces the shown rows; later pages are appended.
        if (page == 1) {
            list.clear();
        }
        list.addAll(datasBeans);
        // Only an empty first page shows the no-data text; an empty later page appends nothing and
        // keeps the list visible.
        if (page == 1 && datasBeans.size() <= 0){
            getmyphone_no_data.setVisibility(View.VISIBLE);
            getmyphone_lv.setVisibility(View.GONE);
        }else {
            // The adapter and its click listener are created once; later responses pass the same
            // list object to updateList.
            if (adapter == null) {
                adapter = new GetMyPhoneListViewAdapter(this , list) ;
                getmyphone_lv.setAdapter(adapter);
                adapter.setOnItemClickListenter(new GetMyPhoneListViewAdapter.OnItemClickListenter() {
                    @Override
                    public void onClick(String userid, String name) {
                        Bundle bundle = new Bundle() ;
                        bundle.putString("userid" , userid);
                        bundle.putString("name" , name);
                        $startActivity(InquireOtherPeopleActivity.class , bundle);
                    }

                    @Override
                    public void attentionClick(int position , boolean isChecked, String id) {
                        // isChecked is the row's state before the tap. A followed row is set to
                        // "0" and sent "off"; an unfollowed one is set to "1" and sent "on". The
                        // row changes before the server answers, and userFollowResult only shows a
                        // toast.
                        if (isChecked){
                            adapter.cancelOrAttention("0" , position);
                            mPresenter.userFollow(id , "off");
                        }else {
                            adapter.cancelOrAttention("1" , position);
                            mPresenter.userFollow(id , "on");
                        }

                    }
                });
            }else{
                adapter.updateList(list);

            }
            getmyphone_no_data.setVisibility(View.GONE);
            getmyphone_lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void userFollowResult(String result) {
        // Success is detected by the message text containing "成功"; any other text is shown as an
        // error.
        if (result.contains("成功")){
            ToastUtils.success(result);
            if (intent != null)
                sendBroadcast(intent);
        }else
            ToastUtils.error(result);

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
        // Drops pending delayed loads before destruction so they cannot request pages or touch the
        // list afterwards. mHandler is null when no token was present.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
