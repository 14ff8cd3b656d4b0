/*
 * Lists the users who signed up for one demand, identified by the "supdemid" extra, with paging,
 * pull-to-refresh and actions on each row. Results from the presenter's getMyEnrollSupdemDetailed
 * reach getMyEnrollSupdemDetailedSuccess, which gathers the pages in list and feeds the adapter.
 * The row buttons call the presenter to follow a user, mark a user not suitable or fetch a mobile
 * number. Those results come back through userFollowResult, demandNotSuitableSuccess or
 * demandNotSuitableFailure, and getUserMobileSuccess. A Handler delays load-more and refresh by
 * 1.5 seconds, and its pending callbacks are cleared in onDestroy.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velderen.adapter.DemandAlreadySignUpListViewAdapter;
import com.velderen.bean.AlreadySignUpBean;
import com.velderen.bean.GetUserMobile;
import com.velderen.mvp.contract.AlreadySignUpContract;
import com.velderen.mvp.presenter.AlreadySignUpPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.custom.AutoListView;
import com.velderen.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_already_signup)
public class DemandAlreadySignUpActivity extends BaseMvpActivity<AlreadySignUpPresenter,AlreadySignUpContract.IAlreadySignUpView> implements AlreadySignUpContract.IAlreadySignUpView, AutoListView.LoadListener {
    @ViewInject(R.id.already_signup_lv)
    AutoListView already_signup_lv;
    @ViewInject(R.id.already_signup_no_data)
    TextView already_signup_no_data;
    private DemandAlreadySignUpListViewAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Created in initView before setInterface, so it exists by the time onLoad or pullLoad can
     * run.
     */
    private Handler mHandler;
    /**
     * 1-based page of the latest request. A value of 1 makes the success callback replace the
     * gathered rows instead of appending to them.
     */
    private int page = 1;
    /**
     * Sent with every request; nothing in this class changes it from the empty string.
     */
    private String keyword = "";
    private String supdemid = "";
    /**
     * Defaults to "0". When the extras carry "1", the back button opens MenuActivity with id 2
     * before finishing.
     */
    private String id ="0";
    /**
     * Rows gathered across pages. It is handed to the adapter when the adapter is created.
     */
    private List<AlreadySignUpBean.DatasBean> list = new ArrayList<>();
    /**
     * Last response, whose more flag decides whether onLoad asks for another page.
     */
    private AlreadySignUpBean bean;
    @Override
    protected AlreadySignUpPresenter CreatePresenter() {
        return new AlreadySignUpPresenter();
    }

    @Override
    protected void initView() {
        mHandler = new Handler();
        loadingDialog = new LoadingDialog(this).buildLoadingDialog();
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made and supdemid stays empty.
        if(bundle!=null){
            supdemid = bundle.getString("supdemid");
            id = bundle.getString("id");
            mPresenter.getMyEnrollSupdemDetailed(page,keyword,supdemid);
        }
        already_signup_lv.setInterface(this);
    }

    @Override
    public void onLoad() {
        // After a 1.5 second delay, the next page is requested only if a previous response exists
        // and its more flag is not "0". The footer is completed in both cases.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(bean != null && !bean.getMore().equals("0")){
                    already_signup_lv.loadComplete();
                    mPresenter.getMyEnrollSupdemDetailed(++page,keyword,supdemid);
                }else{
                    already_signup_lv.loadComplete();
                }
            }
        }, 1500);
    }

    @Override
    public void pullLoad() {
        // Pull-to-refresh resets page to 1, so the next success callback clears the gathered rows
        // before adding the fresh ones.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                mPresenter.getMyEnrollSupdemDetailed(page,keyword,supdemid);
                already_signup_lv.loadComplete();
            }
        }, 1500);
    }
    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // id is checked with isEmpty before equals, because the extras may have
                        // replaced the default "0" with null.
                        if(!isEmpty(id) && id.equals("1")){
                            $startActivity(MenuActivity.class,"id",2);
                        }
                        finish();
                    }
                }).setMiddleTitleText("报名详情").build();
    }

    @Override
    public void getMyEnrollSupdemDetailedSuccess(AlreadySignUpBean alreadySignUp) {
        bean = alreadySignUp;
        final List<AlreadySignUpBean.DatasBean> list = alreadySignUp.getDatas();
        // A first-page result replaces the gathered rows and later pages append to them. For
        // example, 10 rows on page 1 and then 5 on page 2 leave 15 in list.
        if (page == 1) {
            this.list.clear();
        }
        this.list.addAll(list);
        if(adapter == null){
            adapter = new DemandAlreadySignUpListViewAdapter(DemandAlreadySignUpActivity.this,this.list);
            already_signup_lv.setAdapter(adapter);
            // The row listener is registered only once, together with the adapter.
            adapter.setOnButtonClickListener(new DemandAlreadySignUpListViewAdapter.OnButtonClickListener() {
                @Override
                public void onClickAttention(String userid,boolean isCheck,int position) {
                    // isCheck true means the row is currently followed: the row is switched to "0"
                    // and "off" is sent. Otherwise "on" is sent and the row shows "1". The row
                    // changes before the server answers.
                    if(isCheck){
                        adapter.cancelOrAttention("0",position);
                        mPresenter.userFollow(userid,"off");
                    }else{
                        mPresenter.userFollow(userid,"on");
                        adapter.cancelOrAttention("1",position);
                    }
                }

                @Override
                public void onClickQueryOtherPerson(String userid,String nickName) {
                    $startActivity(InquireOtherPeopleActivity.class, new String[]{
                            "userid", userid,"name",nickName
                    });
                }

                @Override
                public void onClickNotSuitable(final String userid,final int position) {
                    // Asks for confirmation first. Only the confirming button sends the request,
                    // and the row position goes through the presenter so the success callback can
                    // update that row.
                    setBaseDiaLog("温馨提示","标记为不合适后将无法再免费获取该电话号码", "取消", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.demandNotSuitable(userid,supdemid,position);
                        }
                    });
                }

                @Override
                public void onClickGetPhoneNumber(String userid) {
                    mPresenter.demandGetMobile(userid,supdemid);
                }
            });
        }else{
            // On page 1 only the new page's rows are passed; on later pages the whole gathered
            // list is passed.
            if(page == 1 ){
                adapter.updateList(list);
            }else{
                adapter.updateList(this.list);
            }
        }
        // This tests the size of the latest page, not of the gathered list, so only an empty first
        // page shows the no-data text.
        if(page == 1 && list.size()<=0){
            already_signup_no_data.setVisibility(View.VISIBLE);
            already_signup_lv.setVisibility(View.GONE);
        }else{
            already_signup_no_data.setVisibility(View.GONE);
            already_signup_lv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void userFollowResult(String follow) {
        ToastUtils.success(follow);
    }

    @Override
    public void getUserMobileSuccess(GetUserMobile.DatasBean msg) {
        String name = msg.getName();
        final String number = msg.getContact();
        // When the contact name is empty, the title reads "confidential" instead of the name.
        setBaseDiaLog(isEmpty(name) ? "联系人:保密": "联系人:"+name,"电话:"+number,"取消", "呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL); // 拨号：激活系统的拨号组件
                Uri data = Uri.parse("tel:" + number); // 传递号码数据
                intent.setData(data); // 设置拨号的号码
                startActivity(intent); // 启动Activity
            }
        });
    }

    @Override
    public void demandNotSuitableSuccess(String not,int position) {
        // position is the row index passed along with the demandNotSuitable request.
        adapter.notSuitable(position);
        ToastUtils.success("该用户已被标为不合适");
    }

    @Override
    public void demandNotSuitableFailure(String failure) {
        ToastUtils.error(failure);
    }

    @Override
    public void showLoading() {
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks stops a delayed load or refresh from running after the activity
        // is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
