/*
 * Lists announcements for a chosen city page by page, with a search bar and a drawer of four
 * radio-button filters. Each request goes through the presenter's getSupdem with the city, the
 * search text, the four filter choices read by getCheckedText and the page counter. Results come
 * back to getSupdemResult, which either replaces or extends the shared row list. The page field
 * and the last result in info drive paging: pull-to-refresh, search and filter confirm set it to
 * 1, and loading more increments it. The filter buttons are built at runtime from the presenter's
 * callbacks, and pausing resets the page, the adapter and the filters.
 */
package com.velderen.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.velderen.adapter.AnnouncementListViewAdapter;
import com.velderen.bean.SupdemBeanInfo;
import com.velderen.db.CurrentUserDb;
import com.velderen.mvp.contract.AnnouncementContract;
import com.velderen.mvp.presenter.AnnouncementPresenter;
import com.velderen.mvp.view.BaseMvpFragment;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.AnnouncementDetailsActivity;
import com.velderen.view.activity.BindPhoneNumberActivity;
import com.velderen.view.activity.CityChooseActivity;
import com.velderen.view.activity.MenuActivity;
import com.velderen.view.activity.R;
import com.velderen.view.activity.ReleaseAnnouncementActivity;
import com.velderen.view.activity.SettingPassWordActivity;
import com.velderen.view.custom.FNRadioGroup;
import com.velderen.view.custom.LoadListView;
import com.velderen.view.dialog.LoadingDialog;
import com.velderen.view.popupwindow.SearchPoupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_announcement)
public class AnnouncementCenterFragment extends BaseMvpFragment<AnnouncementPresenter, AnnouncementContract.IAnnouncementView> implements AnnouncementContract.IAnnouncementView, LoadListView.LoadListener, RadioGroup.OnCheckedChangeListener {


    @ViewInject(R.id.fragment_announcement_title)
    LinearLayout fragment_announcement_title;
    @ViewInject(R.id.fragment_announcement_city)
    TextView fragment_announcement_city;
    @ViewInject(R.id.fragment_announcement_city_layout)
    LinearLayout fragment_announcement_city_layout;
    @ViewInject(R.id.fragment_announcement_filter)
    TextView fragment_announcement_filter;
    @ViewInject(R.id.no_search_content)
    TextView no_search_content;
    @ViewInject(R.id.announcement_lv)
    LoadListView announcement_lv;
    @ViewInject(R.id.fragment_announcement_faterview)
    RelativeLayout fragment_announcement_faterview;
    @ViewInject(R.id.announcement_search)
    RelativeLayout announcement_search;
    @ViewInject(R.id.announcement_publish)
    ImageView announcement_publish;
    @ViewInject(R.id.announcement_drawerlayout)
    DrawerLayout announcement_drawerlayout;
    @ViewInject(R.id.announcement_view)
    NavigationView announcement_view;


    /**
     * The four filter groups in the drawer header, each filled by createRadioButton and paired
     * with a title view.
     */
    private FNRadioGroup demand_type, industry_classification_rg, arrangement_mode_rg, demand_status_rg;
    private TextView demand_type_name, demand_fenlei, demand_pailie, demand_zhuangt;

    private AnnouncementListViewAdapter adapter;
    private Handler mHandler;
    /**
     * A 1-based page counter sent with every request; getSupdemResult compares it with 1 to decide
     * between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Search text sent with every request; it starts empty and changes only when a search is
     * submitted.
     */
    private String serchConten = "";
    private LoadingDialog loadingDialog;
    /**
     * Each list holds the buttons of one filter group in the order they were added, which is the
     * order getCheckedText numbers them in.
     */
    private List<RadioButton> moodeRbList = new ArrayList<>();
    private List<RadioButton> typeRbList = new ArrayList<>();
    private List<RadioButton> angementRbList = new ArrayList<>();
    private List<RadioButton> statusRbList = new ArrayList<>();
    private Button determine,reset;
    private String chooseCity = "";
    /**
     * Rows gathered over the loaded pages and handed to the adapter; getSupdemResult keeps it in
     * step with page.
     */
    private List<SupdemBeanInfo.DatasBean> list = new ArrayList<>();
    /**
     * The last result received; onLoad reads its more flag to decide whether another page exists,
     * and it stays null until the first result arrives.
     */
    private SupdemBeanInfo info;

    @Override
    protected AnnouncementPresenter CreatePresenter() {
        return new AnnouncementPresenter();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();
        loadingDialog = new LoadingDialog(getContext()).buildLoadingDialog("请稍等...");
        announcement_lv.setInterface(this);

        // A city name passed in the arguments is used directly; without arguments the presenter is
        // asked for the current location, whose callback sets chooseCity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            chooseCity = bundle.getString("cityName");
            fragment_announcement_city.setText(chooseCity);
        } else {
            mPresenter.getCurrentLocationLatLng(getContext());
        }

        // Sends the first list request with chooseCity as it stands at this point, plus a request
        // for the filter options that fill the drawer.
        getDemandAllData();

        // The filter groups and buttons live in the first header of the navigation view, not in
        // the fragment layout, so they are looked up here by hand.
        View view = announcement_view.getHeaderView(0);
        demand_type_name = view.findViewById(R.id.demand_type_name);
        demand_fenlei = view.findViewById(R.id.demand_fenlei);
        demand_pailie = view.findViewById(R.id.demand_pailie);
        demand_zhuangt = view.findViewById(R.id.demand_zhuangt);

        demand_type = view.findViewById(R.id.demand_type);
        industry_classification_rg = view.findViewById(R.id.industry_classification_rg);
        arrangement_mode_rg = view.findViewById(R.id.arrangement_mode_rg);
        demand_status_rg = view.findViewById(R.id.demand_status_rg);
        determine = view.findViewById(R.id.right_determine_btn);
        reset = view.findViewById(R.id.right_reset_btn);

        setOnClikListener(announcement_publish, fragment_announcement_city_layout, fragment_announcement_filter,
                announcement_search,determine,reset
        );

        demand_type.setOnCheckedChangeListener(this);
        industry_classification_rg.setOnCheckedChangeListener(this);
        arrangement_mode_rg.setOnCheckedChangeListener(this);
        demand_status_rg.setOnCheckedChangeListener(this);

        // The guide is shown only when the stored current-user record asks for it.
        if(mDbManagement.query(CurrentUserDb.class).isShowGuide()){
            showGuid();
        }
    }

    /**
     * Highlights the publish button with a circle. Because touching elsewhere on the page does not
     * cancel it, the inflated confirm view is what handles the tap: it opens MenuActivity with id
     * 2 and then removes the guide.
     */
    private void showGuid() {
        NewbieGuide.with(getActivity())
                .setLabel("demand")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(announcement_publish, HighLight.Shape.CIRCLE, 5)
                        .setLayoutRes(R.layout.fragment_guide_announcement, R.id.guide_demand_iknnow).setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        RelativeLayout guide_demand_iknnow = view.findViewById(R.id.guide_demand_iknnow);
                        guide_demand_iknnow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                $startActivity(MenuActivity.class, "id", 2);
                                controller.remove();
                            }
                        });

                    }
                }))
                .show();
    }

    /**
     * Each of the four filter-option callbacks sets one group's title and appends one button per
     * string to that group.
     */
    @Override
    public void getModeResult(String titleName, List<String> modes) {
        demand_type_name.setText(titleName);
        createRadioButton(moodeRbList, demand_type, modes);
    }

    @Override
    public void getTypesResult(String titleName, List<String> types) {
        demand_fenlei.setText(titleName);
        createRadioButton(typeRbList, industry_classification_rg, types);
    }

    @Override
    public void getArrAngement(String titleName, List<String> angement) {
        demand_pailie.setText(titleName);
        createRadioButton(angementRbList, arrangement_mode_rg, angement);
    }

    @Override
    public void getStatus(String titleName, List<String> status) {
        demand_zhuangt.setText(titleName);
        createRadioButton(statusRbList, demand_status_rg, status);
    }

    /**
     * Appends and never replaces, so a second delivery for the same group adds a second set of
     * buttons and list entries. The default button circle is removed so that the selector
     * background and the color state list show the checked state; margins and padding are raw
     * pixel values.
     */
    @SuppressLint("ResourceType")
    private void createRadioButton(List<RadioButton> list, RadioGroup rg, List<String> stringList) {
        for (String str : stringList) {
            RadioButton radioButton = new RadioButton(getActivity());
            list.add(radioButton);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setButtonDrawable(null);

            radioButton.setTextColor(getResources().getColorStateList(R.drawable.color_radiobutton));
            lp.setMargins(20, 10, 10, 10);
            radioButton.setBackgroundResource(R.drawable.radio_group_selector);
            radioButton.setPadding(10, 10, 10, 10);
            radioButton.setText(str);
            radioButton.setLayoutParams(lp);
            rg.addView(radioButton);
        }
    }

    //上拉加载
    @Override
    public void onLoad() {
        // Runs after 1.5 s on the handler. Another page is requested only when a result exists and
        // its more flag is not "0". In both cases loadComplete ends the list's loading state
        // before the request returns.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (info != null && !info.getMore().equals("0")) {
                    announcement_lv.loadComplete();

                    String mode = getCheckedText(moodeRbList);
                    String types = getCheckedText(typeRbList);
                    String angement = getCheckedText(angementRbList);
                    String status = getCheckedText(statusRbList);


                    // Sends the page after the last one shown, so getSupdemResult appends it.
                    mPresenter.getSupdem(chooseCity, serchConten, mode, types, angement, status, ++page);
                } else {
                    announcement_lv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        // Also delayed 1.5 s. It restarts at page 1, empties the rows and ends the refresh state
        // right after sending, without waiting for the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;

                String mode = getCheckedText(moodeRbList);
                String types = getCheckedText(typeRbList);
                String angement = getCheckedText(angementRbList);
                String status = getCheckedText(statusRbList);

                if(list.size()>0){
                    list.clear();
                }
                mPresenter.getSupdem(chooseCity, serchConten, mode, types, angement, status, page);
                announcement_lv.loadComplete();

            }
        }, 1500);
    }


    /**
     * Checked changes are not acted on here; the choices are read only when the next request is
     * built.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.announcement_publish:
                $startActivity(ReleaseAnnouncementActivity.class);
                break;
            case R.id.announcement_search:
                // Each tap creates a new search popup. Submitting text stores it and reloads from
                // page 1 with the current filters, and the page-1 result replaces the rows.
                new SearchPoupWindow(getActivity(), fragment_announcement_title, fragment_announcement_faterview) {
                    @Override
                    public void getSearContentText(String contentText) {
                        serchConten = contentText;
                        page = 1;
                        String mode = getCheckedText(moodeRbList);
                        String types = getCheckedText(typeRbList);
                        String angement = getCheckedText(angementRbList);
                        String status = getCheckedText(statusRbList);

                        mPresenter.getSupdem(chooseCity, serchConten, mode, types, angement, status, page);
                    }
                }.showSearchBar();
                break;

            case R.id.fragment_announcement_city_layout:  //切换所在城市
                $startActivity(CityChooseActivity.class);
                break;

            case R.id.fragment_announcement_filter:  //抽屉过滤
                // Toggles the filter drawer on the end side.
                if (announcement_drawerlayout.isDrawerOpen(Gravity.END)) {
                    announcement_drawerlayout.closeDrawer(Gravity.END);
                } else {
                    announcement_drawerlayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.right_determine_btn:
                announcement_drawerlayout.closeDrawer(Gravity.END);
                // 筛选后从第一页重新加载
                page = 1;
                getDemandData();
                break;
            case R.id.right_reset_btn:
                reset();
                break;
        }
    }
    /**
     * Clears each group's selection and the page counter but sends no request; the next load uses
     * the empty filters.
     */
    private void reset(){
        demand_type.clearCheck();
        industry_classification_rg.clearCheck();
        arrangement_mode_rg.clearCheck();
        demand_status_rg.clearCheck();
        page = 1;
        listRemove(moodeRbList);
        listRemove(typeRbList);
        listRemove(angementRbList);
        listRemove(statusRbList);

    }

    /**
     * Drops checked buttons from the tracking list while their views stay in the group. Removing
     * an entry shifts the later ones down by one, which changes the number getCheckedText reports
     * for them.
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
     * Returns the 1-based position of the checked button as text, or "" when none is checked or
     * the list is empty. With buttons A, B and C and C checked, the loop stops at i = 2 and
     * returns "3".
     */
    private String getCheckedText(List<RadioButton> list) {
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
    public void getSupdemResult(SupdemBeanInfo result) {
        // This local list holds only this page's rows and hides the field of the same name.
        List<SupdemBeanInfo.DatasBean> list = result.getDatas();
        info = result;

        // An empty first page shows the no-content text instead of the list; an empty later page
        // just appends nothing.
        if (page == 1 && list.size() <= 0) {
            no_search_content.setVisibility(View.VISIBLE);
            announcement_lv.setVisibility(View.GONE);
        } else {
            no_search_content.setVisibility(View.GONE);
            announcement_lv.setVisibility(View.VISIBLE);
            // The first page starts the accumulated rows again, later pages are added to them.
            if (page == 1) this.list.clear();
            this.list.addAll(list);
            // The adapter is created on the first non-empty result. onPause sets it back to null,
            // so the first result after resuming builds and attaches a new one.
            if (adapter == null) {
                adapter = new AnnouncementListViewAdapter(getContext(), this.list);
                announcement_lv.setAdapter(adapter);
                adapter.setOnItemClickListener(new AnnouncementListViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String supdemid, String latitude, String longitude, String supdemName, View view) {
                        $startActivity(AnnouncementDetailsActivity.class, view, "view", "supdemid", supdemid, "latitude", latitude, "longitude", longitude, "name", supdemName);
                    }
                });
            } else {
                adapter.update(this.list);
            }
        }
    }

    @Override
    public void getSupdemResultFailure(String msg) {
        // Routes by a substring of the error message: a login-password problem opens password
        // setup, a missing phone binding opens phone binding, and an expired login opens the login
        // screen. Any other message leads to no action.
        if (msg.contains("登陆密码")) {
            $startActivity(SettingPassWordActivity.class);
        } else if (msg.contains("未绑定手机号")) {
            $startActivity(BindPhoneNumberActivity.class);
        } else if (msg.contains("登陆过期")) {
            $startActivity(AdminAndPassWordLoginActivity.class);
        }
    }

    @Override
    public void getLocationLatLngResult(String province, String currentCity, String code) {
        // The fixed default city applies only when all three values are empty; a partly filled
        // result is stored as given.
        if (isEmpty(province) && isEmpty(currentCity) && isEmpty(code)) {
            province = "四川省";
            currentCity = "成都市";
            code = "028";
        }

        // Each value is written through its own SharedPreferencesUtil instance, using the same
        // string as the instance name and the key.
        SharedPreferencesUtil.getInctance("province").put("province", province);
        SharedPreferencesUtil.getInctance("currentCity").put("currentCity", currentCity);
        SharedPreferencesUtil.getInctance("cityCoode").put("cityCoode", code);
        fragment_announcement_city.setText(currentCity);
        chooseCity = currentCity;
    }


    /**
     * Requests the current page with the current city, search text and filters; unlike
     * getDemandAllData it does not reload the filter options.
     */
    private void getDemandData() {
        String mode = getCheckedText(moodeRbList);
        String types = getCheckedText(typeRbList);
        String angement = getCheckedText(angementRbList);
        String status = getCheckedText(statusRbList);

        mPresenter.getSupdem(chooseCity, serchConten, mode, types, angement, status, page);

    }

    /**
     * Used once from initView: it sends the list request and also asks the presenter for the
     * filter options.
     */
    private void getDemandAllData() {
        String mode = getCheckedText(moodeRbList);
        String types = getCheckedText(typeRbList);
        String angement = getCheckedText(angementRbList);
        String status = getCheckedText(statusRbList);

        mPresenter.getSupdem(chooseCity, serchConten, mode, types, angement, status, page);

        mPresenter.getSupdemSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause the kept rows are reloaded from page 1 so they match the page counter.
        if (adapter == null && list.size() > 0) {
            getDemandData();
        }
    }

    /**
     * Leaving the screen drops the adapter, pauses the presenter and clears the page and the
     * filters. The rows stay in list, so onResume can tell that data was shown and reload it.
     */
    @Override
    public void onPause() {
        super.onPause();
        adapter = null;
        mPresenter.pause();
        page = 1;
        reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any delayed load still pending from onLoad or pullLoad so it cannot run after
        // the fragment is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mPresenter.destroy();
    }

    /**
     * Both methods use the dialog built in initView, so they must not be called before initView
     * runs.
     */
    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }


}
