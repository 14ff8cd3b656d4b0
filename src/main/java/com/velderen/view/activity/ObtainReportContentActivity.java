/*
 * Fetches the list of report reasons. When one is picked, it opens FeedbackActivity with that
 * reason plus the type, name and user_supdem_id this screen received. initView copies those
 * extras, then getReportReason posts one request authenticated with either the login token or the
 * stored t_token. A response with status 200 fills the list and installs the item click handler;
 * any other response leaves the list empty.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velderen.R;
import com.velderen.adapter.ObtainReportContentListViewAdapter;
import com.velderen.base.BaseActivity;
import com.velderen.bean.ObtainReportContentBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_obtain_report)
public class ObtainReportContentActivity extends BaseActivity {

    @ViewInject(R.id.obtain_report_content_lv) ListView obtain_report_content_lv ;
    private ObtainReportContentListViewAdapter adapter ;
    /**
     * These default to empty strings when the activity starts with no extras; a bundle that lacks
     * a key sets that field to null.
     */
    private String type = "" , user_supdem_id = "" , name = "";
    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras() ;
        if (bundle != null){
            type = bundle.getString("type") ;
            name = bundle.getString("name") ;
            user_supdem_id = bundle.getString("user_supdem_id") ;
        }
        getReportReason();
    }

    public void getReportReason() {
        String token = getToken();
        String t_token = querCurrentTable().getT_token();
        // key and the value s use the same test, so they always pair up: token "abc" gives
        // ("token", "abc"), while a null or "" token gives ("t_token", the stored t_token).
        String key;
        if (token != null && !token.equals("")) {
            key = "token";
        } else {
            key = "t_token";
        }

        String s = token != null && !token.equals("") ? token : t_token;
        OkHttpManager.getInstance().httpPostAsy("https://api.example/api/Report/getReportReason", ObtainReportContentBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback can receive an Integer instead of a bean; that case is ignored, as
                // is any status other than 200.
                if (!(o instanceof Integer)) {
                    final ObtainReportContentBean bean = (ObtainReportContentBean) o;
                    if (bean.getStatus() == 200) {
                        adapter = new ObtainReportContentListViewAdapter(mContext, bean.getDatas().getReportreason());
                        obtain_report_content_lv.setAdapter(adapter);
                        obtain_report_content_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Reads from the same bean list the adapter shows, so position
                                // maps to the tapped row.
                                String num = bean.getDatas().getReportreason().get(position).getReportreason_num();
                                Bundle bundle = new Bundle();
                                bundle.putString("type" , type);
                                bundle.putString("name" , name);
                                bundle.putString("user_supdem_id" , user_supdem_id);
                                bundle.putString("reason", num);
                                $startActivity(FeedbackActivity.class, bundle);
                            }
                        });
                    }
                }
            }
        }, key, s);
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
                .setMiddleTitleText("举报")
                .build();
    }
}
