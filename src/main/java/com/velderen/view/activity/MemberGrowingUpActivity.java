/*
 * Fetches the user's VIP growth figures with a token-carrying POST and fills six text views. They
 * show the description, the counts for three levels, and the added and deducted growth values.
 * There is no presenter here: the request and the view update live in one callback.
 */
package com.velderen.view.activity;

import android.view.View;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.bean.VipGrowthValueBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *  会员成长等级
 */
@ContentView(R.layout.activity_member_growingup)
public class MemberGrowingUpActivity extends BaseActivity {


    @ViewInject(R.id.member_growingup_description)
    TextView member_growingup_description;
    @ViewInject(R.id.first_level_counts)
    TextView first_level_counts;
    @ViewInject(R.id.secondary_counts)
    TextView secondary_counts;
    @ViewInject(R.id.third_level_counts)
    TextView third_level_counts;
    @ViewInject(R.id.vip_growth_point)
    TextView vip_growth_point;
    @ViewInject(R.id.vip_reduce_points)
    TextView vip_reduce_points;

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("会员成长等级").build();
    }

    @Override
    protected void initView() {
        // The request starts as soon as the view is set up, with no loading indicator shown.
        getVipGrowthValue();
    }

    private  void  getVipGrowthValue(){

        // The response is parsed as VipGrowthValueBean, and the user's token is sent under the key
        // "token".
        OkHttpManager.getInstance().httpPostAsy("https://api.example/api/User_Vip/getVipGrowthValue", VipGrowthValueBean.class, new OkHttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Integer结果不作处理
                if (data instanceof Integer) {
                    return;
                }
                // Any result that is not an Integer is cast to the bean class passed to the
                // request.
                VipGrowthValueBean vipgrowthvaluebean = (VipGrowthValueBean)data;
                // Only status 200 fills the views; any other status leaves them with their layout
                // text.
                if (vipgrowthvaluebean.getStatus() == 200) {
                    member_growingup_description.setText(vipgrowthvaluebean.getDatas().getMsg());
                    first_level_counts.setText(vipgrowthvaluebean.getDatas().getVip1_cishu());
                    secondary_counts.setText(vipgrowthvaluebean.getDatas().getVip2_cishu());
                    third_level_counts.setText(vipgrowthvaluebean.getDatas().getVip3_cishu());
                    vip_growth_point.setText(vipgrowthvaluebean.getDatas().getVip_plus_value());
                    vip_reduce_points.setText(vipgrowthvaluebean.getDatas().getVip_reduce_value());
                }
            }
        }, "token", getToken());
    }
}
