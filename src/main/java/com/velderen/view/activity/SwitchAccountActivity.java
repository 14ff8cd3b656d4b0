/*
 * Lists the stored user accounts, checks the one whose user id matches the current-user record,
 * and lets the user switch accounts, delete one by swiping, or add one from the footer row.
 * Tapping a row moves the single check mark in isCheckeds. Unless the tapped token equals the
 * current token, the row's token and user go to the presenter's checkToken, and the outcome
 * returns through checkTokenResult. userlist and isCheckeds line up index by index with the
 * adapter rows, so each removal must touch both before notifyDataSetChanged.
 */
package com.velderen.view.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.velderen.adapter.SwitchAccountListViewAdapter;
import com.velderen.config.ListViewConfig;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.User;
import com.velderen.mvp.contract.SwitchAccountContract;
import com.velderen.mvp.presenter.SwitchAccountPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Description: 账号切换
 */
@ContentView(R.layout.activity_switch_account)
public class SwitchAccountActivity extends BaseMvpActivity<SwitchAccountPresenter, SwitchAccountContract.ISwitchView>
        implements SwitchAccountContract.ISwitchView, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    @ViewInject(R.id.switch_account_lv)
    SwipeMenuListView switch_account_lv;
    /**
     * Looked up in the inflated footer view instead of being injected, because it exists only once
     * initView inflates the footer layout.
     */
    private RelativeLayout switch_add_account;

    private SwitchAccountListViewAdapter adapter;
    /**
     * The same list object is handed to the adapter, so a removal here changes the rows shown
     * after notifyDataSetChanged.
     */
    private List<User> userlist;
    /**
     * One flag per user row, in userlist order, which the adapter reads to draw the check mark.
     */
    private List<Boolean> isCheckeds = new ArrayList<>();
    private LoadingDialog loadingDialog;

    @Override
    protected void initView() {
        loadingDialog = new LoadingDialog(this).buildLoadingDialog();
        //获取所有的插入的用户数据
        userlist = querAllUserTable(User.class);
        //获取当前登录的用户
        CurrentUserDb userDb = querInfoTable();
        //目的是在打开账号切换页面的时候勾选正在使用的账号
        for (int i = 0; i < userlist.size(); i++) {
            // Matches by user id here, while the delete and switch handlers match by token.
            // Example: three stored users with the current id equal to the second give false,
            // true, false.
            if (userDb.getUserid().equals(userlist.get(i).getUserid())) {
                isCheckeds.add(i, true);
            } else {
                isCheckeds.add(i, false);
            }
        }

        adapter = new SwitchAccountListViewAdapter(this, userlist, isCheckeds);
        switch_account_lv.setAdapter(adapter);
        //滑动删除按钮
        ListViewConfig.creatSwipeMenu(this, switch_account_lv);
        //设置listView脚布局
        View view = LayoutInflater.from(this).inflate(R.layout.item_swicth_footer_view, null);
        switch_add_account = view.findViewById(R.id.switch_add_account);
        // The footer row takes the position after the last user, e.g. position 3 when there are
        // three users.
        switch_account_lv.addFooterView(view);
        switch_account_lv.setOnItemClickListener(this);
        switch_account_lv.setOnMenuItemClickListener(this);
        // The click reaches widgetClick, which opens the password login screen to add an account.
        switch_add_account.setOnClickListener(this);
    }

    @Override
    protected SwitchAccountPresenter CreatePresenter() {
        return new SwitchAccountPresenter();
    }

    @Override
    protected void widgetClick(int id) {
        switch (id) {
            case R.id.switch_add_account:
                $startActivity(AdminAndPassWordLoginActivity.class);
                break;
        }
    }


    /**
     * 切换结果回调，成功进入首页，否则重新登录
     *
     * @param obj 结果信息
     */
    @Override
    public void checkTokenResult(Object obj) {
        // Exact text match against the switch-success message; any other text goes to the login
        // screen. Both branches use the success toast.
        if (obj.toString().equals("用户切换成功")) {
            ToastUtils.success(obj.toString());
            $startActivity(MenuActivity.class, "id", 1);
        } else {
            ToastUtils.success(obj.toString());
            $startActivity(AdminAndPassWordLoginActivity.class);
        }
    }

    /**
     * 侧滑菜单删除账号，当前使用的账号不能删除
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only the first menu button (index 0) deletes, and only for rows after the first; every
        // other case shows the cannot-delete toast and changes no data.
        if (index == 0 && position > 0) {
            //删除数据
            ToastUtils.success("删除数据..");
            // Re-read from the database, so position indexes the stored order and must match the
            // order in userlist that the adapter shows.
            List<User> list = querAllUserTable(User.class);
            CurrentUserDb userDb = querInfoTable();
            // The logged-in account is recognised by token, and its row is kept.
            if (userDb.getToken().equals(list.get(position).getToken())) {
                ToastUtils.error("当前账号无法删除");
            } else {
                // The flag, the database row and the list entry at the same position are all
                // removed before the refresh, keeping the three aligned with the adapter rows.
                isCheckeds.remove(position);
                mDbManagement.delete(User.class, "id", "=", list.get(position).getId());
                userlist.remove(position);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.error("当前账号无法删除..");
        }
        // Returning false lets the swipe menu close after the click.
        return false;
    }

    /**
     * listview item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<User> list = querAllUserTable(User.class);
        //全部隐藏勾选按钮
        for (int i = 0; i < isCheckeds.size(); i++) {
            // Clearing every flag first leaves exactly the tapped row checked.
            isCheckeds.set(i, false);
        }
        //点击的哪个提现勾选哪个勾选按钮
        isCheckeds.set(position, true);
        //刷新数据
        adapter.notifyDataSetChanged();
        //查询当前账号
        CurrentUserDb userDb = querInfoTable();
        //判断的当前账号是正在使用的账号吗
        if (userDb.getToken().equals(list.get(position).getToken())){
            ToastUtils.warning("当前账号无法切换");
        }else {
            // The check mark has already moved even when the tapped account is the current one;
            // only the request is skipped then. The presenter receives the token and the whole
            // user record.
            mPresenter.checkToken(list.get(position).getToken(),list.get(position));
        }

    }

    @Override
    public void showLoading() {
        // The dialog is built in initView, so it exists before any row tap can trigger a request.
        loadingDialog.showLoadingDialog();
    }

    @Override
    public void hideLoading() {
         loadingDialog.dismissLoadingDialog();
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
                .setMiddleTitleText("账号切换")
                .build();
    }
}
