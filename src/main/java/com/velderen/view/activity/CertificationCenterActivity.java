/*
 * Shows either a login prompt or, for a user with a token, a two-item list leading to real-name
 * verification and security-deposit payment. initView picks the layout from the token state and
 * runs again on every restart, so coming back from the login screen swaps the prompt for the list.
 */
package com.velderen.view.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velderen.adapter.CertificationListViewAdapter;
import com.velderen.base.BaseActivity;
import com.velderen.utils.TitleBuilder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:认证中心界面
 */
@ContentView(R.layout.activity_certification_center)
public class CertificationCenterActivity extends BaseActivity {

    @ViewInject(R.id.certification_lv)
    ListView certification_lv;

    @ViewInject(R.id.certification_login_layout)
    LinearLayout certification_login_layout;//登录布局

    @ViewInject(R.id.certification_login)
    TextView certification_login;//登录按钮

    @Override
    protected void initView() {


        // Only one of the two layouts is visible at a time.
        if (isTokenEmpty()) {
            certification_login_layout.setVisibility(View.VISIBLE);
            certification_lv.setVisibility(View.GONE);
            setOnClikListener(certification_login);
        } else {
            certification_login_layout.setVisibility(View.GONE);
            certification_lv.setVisibility(View.VISIBLE);

            // List positions match the switch below: 0 opens real-name verification and 1 opens
            // deposit payment, so adding an entry needs a matching case.
            List<String> list = new ArrayList<>();
            list.add("实名认证");
            list.add("保证金缴纳");

            CertificationListViewAdapter adapter = new CertificationListViewAdapter(this, list);
            certification_lv.setAdapter(adapter);
            certification_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            $startActivity(RealNameAuthenticationActivity.class);
                            break;
                        case 1:
                            $startActivity(PaySecurityDepositActivity.class);
                            break;
                    }
                }
            });

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks the token each time the screen returns, and rebuilds the adapter and item
        // listener when the user is logged in.
        initView();
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            // This can only fire when the token was empty, since the click listener is set only in
            // that branch.
            case R.id.certification_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("认证中心")
                .build();
    }
}
