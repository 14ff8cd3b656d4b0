/*
 * Shows system notices to a logged-in user and a login prompt otherwise. initView chooses between
 * the two containers by whether a token is stored. Only the logged-in branch posts the stored
 * token to the notice endpoint, and the callback sets up the list once a response with status 200
 * arrives. The title's back arrow opens the menu screen with id 2 before finishing.
 */
package com.velderen.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.adapter.SystemNotificationAdapter;
import com.velderen.base.BaseActivity;
import com.velderen.bean.PushNotice;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.TitleBuilder;
import com.velderen.view.custom.ReboundScrollView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:系统通知
 */
@ContentView(R.layout.activity_system_notification)
public class SystemNotificationActivity extends BaseActivity {

    @ViewInject(R.id.system_notifitycation_rs)
    ReboundScrollView system_notifitycation_rs;

    @ViewInject(R.id.system_notifitycation_rv)
    RecyclerView system_notifitycation_rv;

    @ViewInject(R.id.system_notifi_login_layout)
    LinearLayout system_notifi_login_layout;
    @ViewInject(R.id.system_notifi__login)
    TextView system_notifi__login;

    /**
     * Created only inside the success callback, so it stays null until a status-200 response
     * arrives.
     */
    private SystemNotificationAdapter adapter;
    private int page = 1;


    @Override
    protected void initView() {
        // The two containers are toggled opposite each other, so either the login prompt or the
        // scrolling list shows.
        if (isTokenEmpty()) {
            //未登录
            system_notifi_login_layout.setVisibility(View.VISIBLE);
            system_notifitycation_rs.setVisibility(View.GONE);
            // The login link gets its listener only in the logged-out branch; widgetClick then
            // routes it to the password login screen.
            setOnClikListener(system_notifi__login);
        } else {
            system_notifitycation_rs.setVisibility(View.VISIBLE);
            system_notifi_login_layout.setVisibility(View.GONE);
            getPopupNotice();
        }
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            //未登录,去登录
            case R.id.system_notifi__login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    //获取系统通知
    public void getPopupNotice() {

        // Runs only after isTokenEmpty returned false, so a current-user record with a token is
        // expected.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        // The response is parsed into PushNotice, and the trailing pair sends the token as the
        // parameter named token.
        OkHttpManager.getInstance().httpPostAsy("https://portal.example/api/Push/getPopupNotice", PushNotice.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // An Integer result is skipped without a message, and so is a PushNotice whose
                // status is not 200; in both cases the list stays empty.
                if (!(obj instanceof Integer)) {
                    PushNotice notice = (PushNotice) obj;
                    if (notice.getStatus() == 200) {
                        List<PushNotice.DatasBean> datasBeans = notice.getDatas();
                        // Adapter and layout manager are both set on each successful response,
                        // replacing what was shown.
                        adapter = new SystemNotificationAdapter(SystemNotificationActivity.this, datasBeans);
                        system_notifitycation_rv.setLayoutManager(new LinearLayoutManager(SystemNotificationActivity.this));
                        system_notifitycation_rv.setAdapter(adapter);
                    }
                }


            }
        }, "token", token);

    }


    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back opens MenuActivity with id 2 rather than only closing this screen.
                        $startActivity(MenuActivity.class, "id", 2);
                        finish();
                    }
                })
                .setMiddleTitleText("系统通知")
                .build();
    }


}
