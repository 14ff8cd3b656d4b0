/*
 * Shows the user's credibility score and ranking, or a login prompt when no token is stored.
 * initView makes exactly one of the two layouts visible. Only for a logged-in user does it fetch
 * the score with an asynchronous POST through OkHttpManager, with the token sent under the key
 * "token". The query button opens the credibility record screen, and the login text opens the
 * account-and-password login screen.
 */
package com.velderen.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.bean.ReliabilityBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_credibilit)
public class CredibilityActivity extends BaseActivity {

    @ViewInject(R.id.credibility_inquire)
    Button credibility_inquire;

    @ViewInject(R.id.credibility_degree)
    TextView credibility_degree;
    @ViewInject(R.id.credibility_tv)
    TextView credibility_tv;

    @ViewInject(R.id.credibility_degree_login_layout)
    LinearLayout credibility_degree_login_layout;
    @ViewInject(R.id.credibility_degree_layout)
    LinearLayout credibility_degree_layout;
    @ViewInject(R.id.credibility_degree_login)
    TextView credibility_degree_login;

    @Override
    protected void initView() {

        // Both layouts are set in each branch, so a logged-out user never sees the score layout
        // and no request is made.
        if (isTokenEmpty()){
            credibility_degree_login_layout.setVisibility(View.VISIBLE);
            credibility_degree_layout.setVisibility(View.GONE);
        }else {
            credibility_degree_login_layout.setVisibility(View.GONE);
            credibility_degree_layout.setVisibility(View.VISIBLE);
            getReliability();
        }
        // Both listeners are attached in either state; the login text only receives clicks while
        // its layout is visible.
        setOnClikListener(credibility_inquire, credibility_degree_login);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.credibility_inquire:
                $startActivity(CredibilityRecordingActivity.class);
                break;
            case R.id.credibility_degree_login:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }

    /**
     * The reply is parsed into ReliabilityBean. An Integer result is ignored, leaving the text
     * views as the layout set them; anything else is cast to ReliabilityBean and read through
     * getDatas.
     */
    public void getReliability() {
        OkHttpManager.getInstance().httpPostAsy("https://api.service.example/api/Reliability/getReliability", ReliabilityBean.class,
                new OkHttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        if (!(o instanceof Integer)) {
                            ReliabilityBean reliabilityBean = (ReliabilityBean) o;
                            // The score goes to the degree view and the ranking to the text below
                            // it.
                            credibility_degree.setText(reliabilityBean.getDatas().getReliability());
                            credibility_tv.setText(reliabilityBean.getDatas().getRanking());
                        }

                    }
                }, "token", getToken());
    }


    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CredibilityActivity.this.finish();
            }
        }).setMiddleTitleText("可信度").build();
    }

}
