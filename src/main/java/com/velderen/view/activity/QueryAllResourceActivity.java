/*
 * Shows a paged, filterable list of resources, with a right-hand drawer holding four filter groups
 * that the presenter fills through chooseCategory, intelligentSorting, realNameGuarante and
 * personalStatus. Every list request sends the search keyword, then for each group the 1-based
 * position of its checked button (or "" when none is checked), then the page number. The field
 * page is shared state: search, confirm and pull-to-refresh set it back to 1, load-more increments
 * it, and getResourcesListSuccess reads it to decide whether to replace the rows or append to
 * them. Follow and unfollow taps update the adapter and call the presenter, and a successful
 * follow change sends a refresh broadcast.
 */
package com.velderen.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.adapter.AllResourceListViewAdapter;
import com.velderen.bean.ResourcesListBean;
import com.velderen.mvp.contract.AllResourceContract;
import com.velderen.mvp.presenter.AllResourcePresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.custom.FNRadioGroup;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.SearchPoupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 查询所有资源。右侧边栏显示资源筛选
 */
@ContentView(R.layout.activity_query_all_resource)
public class QueryAllResourceActivity extends BaseMvpActivity<AllResourcePresenter, AllResourceContract.IAllResourceView> implements AllResourceContract.IAllResourceView,
        AutoListView.LoadListener {
    @ViewInject(R.id.quer_all_resource_back)
    RelativeLayout quer_all_resource_back;
    @ViewInject(R.id.quer_all_resource_fatherview)
    RelativeLayout quer_all_resource_fatherview;
    @ViewInject(R.id.quer_all_resource_title)
    LinearLayout quer_all_resource_title;
    @ViewInject(R.id.query_all_resource_lv)
    AutoListView query_all_resource_lv;
    @ViewInject(R.id.all_resource_no_search_content)
    TextView all_resource_no_search_content;
    //    右侧边栏显示资源筛选
    @ViewInject(R.id.all_resource_filter)
    TextView all_resource_filter;
    @ViewInject(R.id.all_resource_drawerlayout)
    DrawerLayout all_resource_drawerlayout;
    @ViewInject(R.id.all_resource_view)
    NavigationView all_resource_view;
    @ViewInject(R.id.all_resource_search)
    RelativeLayout all_resource_search;
    private Handler mHandler;

    //    右侧具体显示标题
    private TextView right_resource_type_name, right_resource_fenlei, right_resource_pailie, right_resource_zhuangt;
    //    右侧按钮
    private Button right_resource_reset_btn, right_resource_determine_btn;
    //    四组RadioGroup对应不同的标题
    private FNRadioGroup right_resource_type_rg, right_resource_classification_rg,
            right_resource_mode_rg, right_resource_status_rg;

    /**
     * Page number of the latest list request; getResourcesListSuccess reads its current value when
     * a response arrives.
     */
    private int page = 1;
    /**
     * Each list holds the buttons created for one drawer group, in the order of the presenter's
     * strings, so a button's list index is its option position and getCheckedText turns that index
     * into the filter value.
     */
    private List<RadioButton> chooseCategoryRbList = new ArrayList<>(), sortingRbList = new ArrayList<>(),
            realNameGuaranteRbList = new ArrayList<>(), personalStatusRbList = new ArrayList<>();
    /**
     * Starts empty, so the first requests carry no search text; only the search bar changes it,
     * and every request sends it.
     */
    private String keyword = "";
    /**
     * Built once in initView and sent as a broadcast after each successful follow change.
     */
    private Intent intent;
    /**
     * Last list response; onLoad reads its getMore() to decide whether another page is requested.
     */
    private ResourcesListBean bean;
    /**
     * All rows on screen across loaded pages; the adapter is built on this same list.
     */
    private List<ResourcesListBean.DatasBean> list = new ArrayList<>();
    private AllResourceListViewAdapter adapter;
    /**
     * showLoading and hideLoading are empty in this class, so this dialog is built but not shown
     * by them.
     */
    private LoadingDialog loadingDialog;
    @Override
    protected AllResourcePresenter CreatePresenter() {
        return new AllResourcePresenter();
    }

    @Override
    protected void initView() {
        // Delays pull-to-refresh and load-more work by 1500 ms; onDestroy removes anything still
        // queued on it.
        mHandler = new Handler();
        intent = new Intent();
        intent.setAction("com.broadcast.refresh.mainpage");
        loadingDialog=new LoadingDialog(this).buildLoadingDialog("请稍等...");
        query_all_resource_lv.setInterface(this);
        // The spinner request fills the four filter groups; the list request runs before any
        // buttons exist, so every getCheckedText returns "" and page 1 is asked for unfiltered.
        mPresenter.getResourcesSpinner();
        mPresenter.getResourcesList(keyword, getCheckedText(chooseCategoryRbList), getCheckedText(sortingRbList),
                getCheckedText(realNameGuaranteRbList), getCheckedText(personalStatusRbList), page);
        // The drawer's titles, groups and buttons live in the NavigationView's first header view,
        // not the activity layout, so they are looked up here instead of being injected.
        View rightView = all_resource_view.getHeaderView(0);
        right_resource_type_name = (TextView) rightView.findViewById(R.id.right_resource_type_name);
        right_resource_type_rg = (FNRadioGroup) rightView.findViewById(R.id.right_resource_type_rg);
        right_resource_fenlei = (TextView) rightView.findViewById(R.id.right_resource_fenlei);
        right_resource_classification_rg = (FNRadioGroup) rightView.
                findViewById(R.id.right_resource_classification_rg);

        right_resource_pailie = (TextView) rightView.findViewById(R.id.right_resource_pailie);
        right_resource_mode_rg = (FNRadioGroup) rightView.
                findViewById(R.id.right_resource_mode_rg);
        right_resource_zhuangt = (TextView) rightView.findViewById(R.id.right_resource_zhuangt);
        right_resource_status_rg = (FNRadioGroup) rightView.
                findViewById(R.id.right_resource_status_rg);
        right_resource_reset_btn = (Button) rightView.findViewById(R.id.right_resource_reset_btn);
        right_resource_determine_btn = (Button) rightView.findViewById(R.id.right_resource_determine_btn);
        // widgetClick below handles the ids of these five views.
        setOnClikListener(quer_all_resource_back, all_resource_filter, all_resource_search,
                right_resource_reset_btn, right_resource_determine_btn);
    }

    /**
     * Sets the first group's title and appends one button per string; buttons from earlier calls
     * stay in the group and the list.
     */
    @Override
    public void chooseCategory(String name, List<String> chooseList) {
        right_resource_type_name.setText(name);
        createRadioButton(chooseCategoryRbList, right_resource_type_rg, chooseList);
    }

    @Override
    public void intelligentSorting(String name, List<String> sortList) {
        right_resource_fenlei.setText(name);
        createRadioButton(sortingRbList, right_resource_classification_rg, sortList);
    }

    @Override
    public void realNameGuarante(String name, List<String> realNamList) {
        right_resource_pailie.setText(name);
        createRadioButton(realNameGuaranteRbList, right_resource_mode_rg, realNamList);
    }

    @Override
    public void personalStatus(String name, List<String> statusList) {
        right_resource_zhuangt.setText(name);
        createRadioButton(personalStatusRbList, right_resource_status_rg, statusList);
    }

    @SuppressLint("ResourceType")
    private void createRadioButton(List<RadioButton> rbs, RadioGroup rg, List<String> datas) {
        for (String s : datas) {
            RadioButton rb = new RadioButton(this);
            rbs.add(rb);
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(width, height);
            rb.setButtonDrawable(null);
            rb.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            lp.setMargins(20, 20, 20, 10);
            rb.setBackgroundResource(R.drawable.radio_group_selector);
            rb.setPadding(20, 20, 20, 20);
            rb.setText(s);
            rb.setLayoutParams(lp);
            rg.addView(rb);
        }
    }

    /*
 * 监听加载更多
 */
    @Override
    public void onLoad() {
        // No page is requested until getResourcesListSuccess has set bean. A "0" from getMore()
        // means there are no further pages.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (bean != null && !bean.getMore().equals("0")) {
                    // Ends the list's loading state at once; the new rows arrive later through
                    // getResourcesListSuccess.
                    query_all_resource_lv.loadComplete();
                    // The page after the last one shown: page 2 follows the first page.
                    mPresenter.getResourcesList(keyword, getCheckedText(chooseCategoryRbList),
                            getCheckedText(sortingRbList), getCheckedText(realNameGuaranteRbList),
                            getCheckedText(personalStatusRbList), ++page);
                } else {
                    query_all_resource_lv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Going back to page 1 makes the response replace the rows instead of being
                // appended.
                page = 1;
                query_all_resource_lv.loadComplete();
                mPresenter.getResourcesList(keyword, getCheckedText(chooseCategoryRbList),
                        getCheckedText(sortingRbList), getCheckedText(realNameGuaranteRbList),
                        getCheckedText(personalStatusRbList), page);
            }
        }, 1500);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.all_resource_filter:
                // GravityCompat.END is the right-hand drawer; one tap opens it and the next closes
                // it.
                if (all_resource_drawerlayout.isDrawerOpen(GravityCompat.END)) {
                    all_resource_drawerlayout.closeDrawer(GravityCompat.END);
                } else {
                    all_resource_drawerlayout.openDrawer(GravityCompat.END);
                }
                break;
            case R.id.all_resource_search:
                // The search bar calls getSearContentText with the entered text; a new search
                // replaces the keyword, keeps the current filters and starts again from page 1.
                new SearchPoupWindow(this, quer_all_resource_title, quer_all_resource_fatherview) {
                    @Override
                    public void getSearContentText(String content) {
                        keyword = content;
                        page = 1;
                        mPresenter.getResourcesList(keyword, getCheckedText(chooseCategoryRbList),
                                getCheckedText(sortingRbList), getCheckedText(realNameGuaranteRbList),
                                getCheckedText(personalStatusRbList), page);
                    }
                }.showSearchBar();
                break;
            case R.id.quer_all_resource_back:
                finish();
                break;
            case R.id.right_resource_reset_btn:
                reset();
                break;
            case R.id.right_resource_determine_btn:
                // Sends the current keyword and filters from the first page, then closes the drawer.
                page = 1;
                mPresenter.getResourcesList(keyword, getCheckedText(chooseCategoryRbList),
                        getCheckedText(sortingRbList), getCheckedText(realNameGuaranteRbList),
                        getCheckedText(personalStatusRbList), page);
                all_resource_drawerlayout.closeDrawer(GravityCompat.END);
                break;
        }
    }

    /**
     * Clears the checks in all four groups, so every getCheckedText returns "" until a new choice
     * is made; it sends no request, and the rows stay as they are until the confirm button is
     * pressed.
     */
    private void reset() {
        right_resource_type_rg.clearCheck();
        right_resource_classification_rg.clearCheck();
        right_resource_mode_rg.clearCheck();
        right_resource_status_rg.clearCheck();
        listRemove(chooseCategoryRbList);
        listRemove(sortingRbList);
        listRemove(realNameGuaranteRbList);
        listRemove(personalStatusRbList);
    }

    /**
     * 从列表中移除被选中的RadioButton
     */
    private void listRemove(List<RadioButton> list) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    list.remove(i);
                }
            }
        }

    }

    /**
     * 获取被选中的RadioButton的序号（从1开始），无选中时返回空串
     */
    private String getCheckedText(List<RadioButton> list) {
        // Returns the first checked button in list order. Example: with three buttons and the
        // third checked, the loop stops at i = 2 and returns "3".
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    return i + 1 + "";
                }
            }
        }
        return "";
    }

    @Override
    public void getResourcesListSuccess(ResourcesListBean bean) {
        // Kept so onLoad can check getMore() before asking for the next page.
        this.bean = bean;
        List<ResourcesListBean.DatasBean> datas = bean.getDatas();
        // An empty first page shows the no-content text in place of the list; an empty later page
        // goes to the else branch and adds no rows.
        if (page == 1 && datas.size() <= 0) {
            all_resource_no_search_content.setVisibility(View.VISIBLE);
            query_all_resource_lv.setVisibility(View.GONE);
        } else {
            all_resource_no_search_content.setVisibility(View.GONE);
            query_all_resource_lv.setVisibility(View.VISIBLE);
            // The first page starts the list again, later pages are added to it.
            if (page == 1) list.clear();
            list.addAll(datas);
            // The adapter is created on the first non-empty response; later responses hand it the
            // same list through updateList.
            if (adapter == null) {
                adapter = new AllResourceListViewAdapter(this, list);
                query_all_resource_lv.setAdapter(adapter);
                adapter.setOnItemClickListener(new AllResourceListViewAdapter.OnItemClickListener() {
                    @Override
                    public void isAttention(String id, boolean isChecked, int position) {
                        // isChecked true means the user is followed now: the row flips to "0" and
                        // "off" is sent. Otherwise "on" is sent and the row flips to "1". Either
                        // way the row changes before the presenter's reply arrives.
                        if (isChecked) {
                            adapter.cancelOrAttention("0", position);
                            mPresenter.userFollow(id, "off");
                        } else {
                            mPresenter.userFollow(id, "on");
                            adapter.cancelOrAttention("1", position);
                        }

                    }

                    @Override
                    public void queryOtherPeople(String id, String name) {
                        // The profile screen receives the user id and display name under the keys
                        // "userid" and "name".
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", id);
                        bundle.putString("name", name);
                        $startActivity(InquireOtherPeopleActivity.class, bundle);
                    }
                });
            } else {
                adapter.updateList(list);
            }

        }

    }

    /**
     * 关注与取消关注成功
     */
    @Override
    public void userFollowSuccess(String msg) {
        ToastUtils.success(msg);
        // The broadcast carries the refresh action set in initView.
        if (intent != null) {
            sendBroadcast(intent);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        // Drops any delayed refresh or load-more still queued, so it does not run after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
