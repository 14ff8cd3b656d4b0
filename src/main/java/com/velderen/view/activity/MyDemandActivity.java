/*
 * Shows the user's released, collected and signed-up demands as three fragments swapped inside one
 * FrameLayout, or a login prompt when no token is stored. Each RadioGroup check calls
 * changeFragment with an index. changeFragment hides every known fragment and then shows or
 * creates the chosen one in a single transaction. Fragments are created on first selection and
 * looked up by tag before that, so each tag is added once.
 */
package com.velderen.view.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.fragment.DemandCollectionFragment;
import com.velderen.view.fragment.DemandReleasedFragment;
import com.velderen.view.fragment.DemandSignUpFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：我的需求页面
 */

@ContentView(R.layout.activity_my_demand)
public class MyDemandActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Filled only when a token exists. Its order matches the changeFragment indexes 0, 1 and 2.
     */
    private List<RadioButton> radioButtons;

    //Fragment
    DemandReleasedFragment demandReleasedFragment;
    DemandCollectionFragment demandCollectionFragment;
    DemandSignUpFragment demandSignUpFragment;

    /**
     * Both fields are replaced on each changeFragment call. hideAllFragments writes into whichever
     * transaction is current, so it must run after beginTransaction.
     */
    private FragmentManager fManager;
    private FragmentTransaction fTransaction;

    @ViewInject(R.id.my_demand_login_layout)
    LinearLayout my_demand_login_layout;//登录提示

    @ViewInject(R.id.my_demand_layout)
    LinearLayout my_demand_layout;

    @ViewInject(R.id.my_demand_login)
    TextView my_demand_login;//登录提示

    @ViewInject(R.id.my_demand_rg)
    RadioGroup my_demand_rg;

    @ViewInject(R.id.my_demand_released)
    RadioButton my_demand_released;//我发布的需求

    @ViewInject(R.id.my_demand_collection)
    RadioButton my_demand_collection;//我收藏的需求

    @ViewInject(R.id.my_demand_signup)
    RadioButton my_demand_signup;//我报名的需求

    @ViewInject(R.id.my_demand_framelayout)
    FrameLayout my_demand_framelayout;


    @Override
    protected void initView() {
        if (isTokenEmpty()){
            my_demand_login_layout.setVisibility(View.VISIBLE);
            my_demand_layout.setVisibility(View.GONE);
            setOnClikListener(my_demand_login);
        }else {
            my_demand_login_layout.setVisibility(View.GONE);
            my_demand_layout.setVisibility(View.VISIBLE);
            // Index 0 is shown first and its button is checked before the listener is set, so this
            // check does not trigger a second changeFragment(0).
            initRadioButtons();// 初始化RadioButton
            changeFragment(0);
            radioButtons.get(0).setChecked(true);
            my_demand_rg.setOnCheckedChangeListener(this);//设置监听事件
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.my_demand_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    private void initRadioButtons() {
        radioButtons = new ArrayList<>();
        radioButtons.add(my_demand_released);
        radioButtons.add(my_demand_collection);
        radioButtons.add(my_demand_signup);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.my_demand_released:
                changeFragment(0);
                break;
            case R.id.my_demand_collection:
                changeFragment(1);
                break;
            case R.id.my_demand_signup:
                changeFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * @Title hideAllFragments
     * @Description 隐藏所有Fragment
     */
    private void hideAllFragments() {
        // A fragment that is still null has never been added, so there is nothing to hide.
        if (demandReleasedFragment != null) {
            fTransaction.hide(demandReleasedFragment);
        }
        if (demandCollectionFragment != null) {
            fTransaction.hide(demandCollectionFragment);
        }
        if (demandSignUpFragment != null) {
            fTransaction.hide(demandSignUpFragment);
        }
    }

    /**
     * @Title changeFragment
     * @Description 改变当前显示的Fragment
     * @param index 当前需要显示的Fragment
     */
    private void changeFragment(int index) {
        fManager = getSupportFragmentManager();
        // Looking up by tag first picks up fragments the FragmentManager already holds, such as
        // ones it restored after the activity was recreated, instead of adding duplicates.
        if (demandReleasedFragment == null) {
            demandReleasedFragment = (DemandReleasedFragment) fManager.findFragmentByTag("demand_released");
        }
        if (demandCollectionFragment == null) {
            demandCollectionFragment = (DemandCollectionFragment) fManager.findFragmentByTag("demand_collection");
        }
        if (demandSignUpFragment == null) {
            demandSignUpFragment = (DemandSignUpFragment) fManager.findFragmentByTag("demand_signup");
        }
        fTransaction = fManager.beginTransaction();
        hideAllFragments();
        // For example, choosing 1 for the first time hides released and adds collection under
        // "demand_collection". Choosing 0 again hides collection and only shows released, keeping
        // its existing instance.
        switch (index) {
            case 0: // 我发布的需求
                if (demandReleasedFragment == null) {
                    demandReleasedFragment = new DemandReleasedFragment();
                    fTransaction.add(R.id.my_demand_framelayout, demandReleasedFragment, "demand_released");
                } else {
                    fTransaction.show(demandReleasedFragment);
                }
                break;
            case 1: // 我收藏的需求
                if (demandCollectionFragment == null) {
                    demandCollectionFragment = new DemandCollectionFragment();
                    fTransaction.add(R.id.my_demand_framelayout, demandCollectionFragment, "demand_collection");
                } else {
                    fTransaction.show(demandCollectionFragment);
                }
                break;
            case 2:// 我报名的需求
                if (demandSignUpFragment == null) {
                    demandSignUpFragment = new DemandSignUpFragment();
                    fTransaction.add(R.id.my_demand_framelayout, demandSignUpFragment, "demand_signup");
                } else {
                    fTransaction.show(demandSignUpFragment);
                }
                break;
        }
        // An index outside 0 to 2 commits a transaction that only hides.
        fTransaction.commit();
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MenuActivity with "id" set to 4 and then closes this screen.
                $startActivity(MenuActivity.class, "id", 4);
                finish();
            }
        }).setMiddleTitleText("我的需求").build();
    }
}
