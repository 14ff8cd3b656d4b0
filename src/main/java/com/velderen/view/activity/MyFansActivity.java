/*
 * Lists the user's fans page by page through MyFansPresenter, with a follow toggle on each row and
 * a login prompt when no token is stored. getFansViewSuccess merges each response into the shared
 * list and the adapter. AutoListView calls onLoad for the next page and pullLoad for a refresh,
 * and both are delayed through mHandler. A follow tap updates the row at once and sends the
 * request, and userFollowResult then shows the toast and may send a refresh broadcast.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.adapter.MyFansListViewAdapter;
import com.velderen.bean.MyFansBean;
import com.velderen.mvp.contract.MyFansContract;
import com.velderen.mvp.presenter.MyFansPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的粉丝界面
 */

@ContentView(R.layout.activity_my_fans)
public class MyFansActivity extends BaseMvpActivity<MyFansPresenter, MyFansContract.IMyFansView> implements MyFansContract.IMyFansView, AutoListView.LoadListener {
    private String keyWords = "";

    @ViewInject(R.id.my_fans_login_layout)
    LinearLayout my_fans_login_layout;

    @ViewInject(R.id.my_fans_login)
    TextView my_fans_login;

    @ViewInject(R.id.my_fans_no_data)
    TextView my_fans_no_data;

    @ViewInject(R.id.my_fans_lv)
    AutoListView my_fans_lvc;
    /**
     * 1-based page index. The next-page request increments it and pullLoad resets it to 1.
     */
    private int page = 1;

    private MyFansListViewAdapter adapter;//适配器

    private List<MyFansBean.DatasBean> list = new ArrayList<>();

    /**
     * Null when no token exists. onDestroy checks it before clearing pending loads.
     */
    private Handler mHandler;

    /**
     * Last response received. onLoad reads its more flag to decide whether another page exists.
     */
    private MyFansBean fansBean;

    private LoadingDialog loadingDialog;//加载框

    //设置关注后，对主界面发送广播
    private Intent intent;


    @Override
    protected MyFansPresenter CreatePresenter() {
        return new MyFansPresenter();
    }

    @Override
    protected void initView() {
        if (isTokenEmpty()){
            my_fans_lvc.setVisibility(View.GONE);
            my_fans_login_layout.setVisibility(View.VISIBLE);
            setOnClikListener(my_fans_login);
        }else{
            my_fans_lvc.setVisibility(View.VISIBLE);
            my_fans_login_layout.setVisibility(View.GONE);
            mHandler = new Handler();
            loadingDialog = new LoadingDialog(this).buildLoadingDialog("请稍等...");
            // The first page is requested before the list's load listener is registered.
            mPresenter.getFansView(keyWords, page);
            my_fans_lvc.setInterface(this);
            intent = new Intent();
            intent.setAction("com.broadcast.refresh.mainpage");
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.my_fans_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    @Override
    public void getFansViewSuccess(MyFansBean fansBean) {

        this.fansBean = fansBean;

        List<MyFansBean.DatasBean> datasBeans = fansBean.getDatas();
        // Page 1 (first load, refresh) replaces the shown rows; later pages are appended.
        if (page == 1) {
            list.clear();
        }
        list.addAll(datasBeans);

        // The first response builds the adapter from the shown rows. Later responses go through
        // updateList.
        if (adapter == null) {
            adapter = new MyFansListViewAdapter(MyFansActivity.this, list);
            my_fans_lvc.setAdapter(adapter);

            //设置关注事件
            adapter.setOnItemClickListener(new MyFansListViewAdapter.OnItemClickListener() {
                @Override
                public void isAttention(String id, boolean ischecked, int position) {
                    // ischecked is the row's state before the tap. A followed row is marked "0"
                    // and sent "off", and an unfollowed row is sent "on" and marked "1". The row
                    // changes before the server answers.
                    if (ischecked) {
                        adapter.cancelOrAttention("0", position);
                        mPresenter.userFollow(id, "off");
                    } else {
                        mPresenter.userFollow(id, "on");
                        adapter.cancelOrAttention("1", position);
                    }
                }

                @Override
                public void queryOtherPeople(String id, String name) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", id);
                    bundle.putString("name", name);
                    $startActivity(InquireOtherPeopleActivity.class, bundle);
                }
            });
        } else {
            adapter.updateList(list);
        }
        // The empty view appears only when page 1 returns nothing. An empty later page keeps the
        // list visible.
        if (page == 1 && datasBeans.size() <= 0) {
            my_fans_no_data.setVisibility(View.VISIBLE);
            my_fans_lvc.setVisibility(View.GONE);
        } else {
            my_fans_no_data.setVisibility(View.GONE);
            my_fans_lvc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void userFollowResult(String result) {
        // A reply counts as success only when its text contains 成功. Any other text is shown as an
        // error.
        if (result.contains("成功")) {
            ToastUtils.success(result);
            if (intent != null) sendBroadcast(intent);
        } else {
            ToastUtils.error(result);
        }
    }
    @Override
    public void onLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the last response; with none yet, no page is requested. A "more" value of
                // "0" means no further pages, and page grows only when more remain.
                if (fansBean != null && !fansBean.getMore().equals("0")) {
                    // loadComplete is called on both branches, so the list is told the load ended
                    // whether or not another page is requested.
                    my_fans_lvc.loadComplete();
                    mPresenter.getFansView(keyWords, ++page);
                } else {
                    my_fans_lvc.loadComplete();
                }
            }
        }, 1500);


    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh restarts at page 1, which makes getFansViewSuccess clear the list
                // before adding rows.
                page = 1;
                my_fans_lvc.loadComplete();
                mPresenter.getFansView(keyWords, page);
            }
        }, 1500);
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
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MenuActivity with "id" set to 4 without closing this screen.
                $startActivity(MenuActivity.class, "id", 4);
            }
        }).setMiddleTitleText("我的粉丝").build();

    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops any load or refresh still waiting out its 1500 ms delay, so none of them calls
            // the presenter after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
