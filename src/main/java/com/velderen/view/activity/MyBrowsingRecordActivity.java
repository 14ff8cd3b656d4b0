/*
 * Shows two record lists, obtained records and browsing records, as the two pages of a ViewPager,
 * or a login prompt instead when no token is stored. A RadioGroup and the pager are kept in step
 * both ways: checking a button moves the pager, and selecting a page checks the matching button.
 * The fragment list and the button list share indexes, so position 0 is the obtain-record page
 * with its button and position 1 is the browse-record page with its button.
 */
package com.velderen.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.custom.NoScrollViewPager;
import com.velderen.view.fragment.BrowseRecordFragment;
import com.velderen.view.fragment.ObtainRecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的记录（获取记录和浏览记录）
 */

@ContentView(R.layout.activity_my_browsing)
public class MyBrowsingRecordActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private ObtainRecordFragment obtainRecordFragment;

    private BrowseRecordFragment browseRecordFragment;

    /**
     * Pager pages in order. Each index must match the same index in radioButtons.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    private FragmentPagerAdapter mAdapter;

    /**
     * Indexed like mFragments, so a page position picks its button.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();//RadioButton集合

    @ViewInject(R.id.my_browsing_layout)
    LinearLayout my_browsing_layout;

    @ViewInject(R.id.my_browsing_login_layout)
    LinearLayout my_browsing_login_layout;

    @ViewInject(R.id.my_browsing_login)
    TextView my_browsing_login;

    @ViewInject(R.id.my_browsing_rg)
    RadioGroup my_browsing_rg;

    @ViewInject(R.id.my_browsing_getrecord)
    RadioButton my_browsing_getrecord;

    @ViewInject(R.id.my_browsing_views)
    RadioButton my_browsing_views;

    @ViewInject(R.id.my_browsing_vp)
    NoScrollViewPager my_browsing_vp;


    @Override
    protected void initView() {
        // With no token, neither fragment nor the adapter is built, and only the login link gets a
        // click listener.
        if (isTokenEmpty()){
            my_browsing_layout.setVisibility(View.GONE);
            my_browsing_login_layout.setVisibility(View.VISIBLE);
            setOnClikListener(my_browsing_login);
        }else{
            my_browsing_layout.setVisibility(View.VISIBLE);
            my_browsing_login_layout.setVisibility(View.GONE);
            obtainRecordFragment = new ObtainRecordFragment();
            browseRecordFragment = new BrowseRecordFragment();
            mFragments.add(obtainRecordFragment);
            mFragments.add(browseRecordFragment);
            radioButtons.add(my_browsing_getrecord);
            radioButtons.add(my_browsing_views);
            // The listener is attached before button 0 is checked, so that check already runs
            // onCheckedChanged and calls setCurrentItem(0) while the pager has no adapter yet.
            my_browsing_rg.setOnCheckedChangeListener(this);
            my_browsing_vp.setCurrentItem(0);
            radioButtons.get(0).setChecked(true);
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    // mFragments is created with the field and never reassigned in this class, so
                    // the count here is its size, 2.
                    return mFragments == null ? 0 : mFragments.size();
                }
            };
            my_browsing_vp.setAdapter(mAdapter);
            // Only page selection is handled. The scroll callbacks are left empty.
            my_browsing_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Checking the button here also fires onCheckedChanged, which asks the pager
                    // for the same page again.
                    switch (position) {
                        case 0:
                            my_browsing_vp.setCurrentItem(0);
                            radioButtons.get(0).setChecked(true);
                            break;
                        case 1:
                            my_browsing_vp.setCurrentItem(1);
                            radioButtons.get(1).setChecked(true);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.my_browsing_login:
                // Opens the login screen on top of this one without closing it.
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to its page index. Any other id leaves the pager where it is.
        switch (checkedId) {
            case R.id.my_browsing_getrecord:
                my_browsing_vp.setCurrentItem(0);
                break;
            case R.id.my_browsing_views:
                my_browsing_vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("我的记录").build();
    }
}
