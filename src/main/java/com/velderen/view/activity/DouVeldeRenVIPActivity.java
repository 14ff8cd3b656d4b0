/*
 * Shows the current user's membership page. The avatar and nickname come from the locally stored
 * current-user record. The grade, growth message, end time and four usage counters come from a
 * getMyVip POST. Taps open related screens, and the back control opens MenuActivity with id 4
 * instead of only finishing.
 */
package com.velderen.view.activity;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.bean.OpenMemberBean;
import com.velderen.callback.OkHttpCallBack;
import com.velderen.net.OkHttpManager;
import com.velderen.utils.GlideUtils;
import com.velderen.view.custom.XCRoundImageView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_velderen_vip)
public class DouVeldeRenVIPActivity extends BaseActivity {
    @ViewInject(R.id.velderen_vip_back)
    RelativeLayout velderen_vip_back;
    @ViewInject(R.id.velderen_vip_grade_layout)
    RelativeLayout velderen_vip_grade_layout;
    @ViewInject(R.id.velderen_vip_renewal)
    Button velderen_vip_renewal;
    @ViewInject(R.id.velderen_vip_recording)
    TextView velderen_vip_recording;
    @ViewInject(R.id.velderen_vip_feedback)
    TextView velderen_vip_feedback;
    @ViewInject(R.id.velderen_vip_headimg)
    XCRoundImageView velderen_vip_headimg;
    @ViewInject(R.id.velderen_vip_grade)
    TextView velderen_vip_grade;
    @ViewInject(R.id.velderen_vip_growth_value)
    TextView velderen_vip_growth_value;
    @ViewInject(R.id.velderen_vip_time)
    TextView velderen_vip_time;
    @ViewInject(R.id.velderen_vip_nickname)
    TextView velderen_vip_nickname;

    @ViewInject(R.id.velderen_vip_free_counts)
    TextView velderen_vip_free_counts;
    @ViewInject(R.id.velderen_vip_share_counts)
    TextView velderen_vip_share_counts;
    @ViewInject(R.id.velderen_vip_gift_counts)
    TextView velderen_vip_gift_counts;
    @ViewInject(R.id.velderen_vip_remaining)
    TextView velderen_vip_remaining;


    @Override
    protected void initView() {
        setOnClikListener(velderen_vip_back, velderen_vip_grade_layout,
                velderen_vip_recording, velderen_vip_renewal,
                velderen_vip_feedback);
        // querCurrentTable is called once for the avatar URL and again for the nickname, both read
        // from the stored user record.
        String headimg = querCurrentTable().getHeadImgUrl();
        GlideUtils.getInstance().loadRoundImg(this, headimg, velderen_vip_headimg);
        String nickname = querCurrentTable().getNickName();
        velderen_vip_nickname.setText(nickname);
        // The membership fields stay as laid out until the asynchronous response fills them.
        getMyVip();
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.velderen_vip_back:
                // Back starts MenuActivity with id 4; this branch does not call finish itself.
                $startActivity(MenuActivity.class, "id", 4);
                break;
            case R.id.velderen_vip_grade_layout:
                $startActivity(MemberGrowingUpActivity.class);
                break;
            case R.id.velderen_vip_renewal:
                $startActivity(OpenMemberActivity.class);
                break;
            case R.id.velderen_vip_recording:
                $startActivity(MemberOpenRecordingActivity.class);
                break;
            case R.id.velderen_vip_feedback:
                $startActivity(FeedbackActivity.class);
                break;
        }
    }

    public void getMyVip() {
        // The request carries only the token, and its result arrives in onSuccess as either an
        // Integer code or a parsed OpenMemberBean.
        OkHttpManager.getInstance().httpPostAsy("http://api.example/api/User_Vip/getMyVip",
                OpenMemberBean.class, new OkHttpCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // An Integer result leaves every field unchanged, and so does a bean whose
                        // status is not 200.
                        if (!(o instanceof Integer)) {
                            OpenMemberBean bean = (OpenMemberBean) o;
                            if (bean.getStatus() == 200) {
                                // Every value below is read from the vip object inside the
                                // response's datas.
                                velderen_vip_grade.setText(bean.getDatas().getVip().getGrade());
                                velderen_vip_growth_value.setText(bean.getDatas().getVip().getMsg());
                                velderen_vip_time.setText(bean.getDatas().getVip().getEnd_time());

                                // The four counters fill the free, share, gift and remaining
                                // labels in that order.
                                velderen_vip_free_counts.setText(bean.getDatas().getVip().getFree_frequency());
                                velderen_vip_share_counts.setText(bean.getDatas().getVip().getShare_frequency());
                                velderen_vip_gift_counts.setText(bean.getDatas().getVip().getVip_frequency());
                                velderen_vip_remaining.setText(bean.getDatas().getVip().getBao_frequency());
                            }
                        }
                    }
                }, "token", getToken());
    }
}
