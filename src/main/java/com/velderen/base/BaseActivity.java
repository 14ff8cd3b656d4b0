package com.velderen.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velderen.app.BaseApplication;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.utils.DialogBuilder;
import com.velderen.view.activity.PersonaEditMainPageActivity;
import com.velderen.view.activity.R;
import com.velderen.view.custom.MaxTextLengthFilter;

import org.xutils.x;

/**
 * Base of the screens without a presenter. The layout comes from the subclass's @ContentView
 * through xUtils, then initView, initData and setTitle run in that order. Clicks registered with
 * setOnClikListener reach widgetClick(id), at most one every 500 ms. The helpers match
 * BaseMvpActivity's.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected DbManagement mDbManagement;
    protected Context mContext;
    /**
     * Time of the last accepted click in epoch milliseconds, 0 until the first click.
     */
    private long lastClick = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册BaseUI控件
        x.view().inject(this);
        mContext = this;
        // 获取数据库管理器
        mDbManagement = DbManagement.getInstance();
        // 初始化
        initView();
        initData();
        setTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除栈中的activity
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * item 布局初始化
     */
    protected void initView() {
    }

    /**
     * 显示数据
     */
    protected void initData() {
    }

    /**
     * 设置界面标题
     */
    protected void setTitle() {
    }

    @Override
    public void onClick(View v) {
        if (fastClick()) {
            widgetClick(v.getId());
        }
    }

    /**
     * @param id 设置统一的防止多次点击
     */
    protected void widgetClick(int id) {
    }

    /**
     * @return 不是快速点击返回true  是的话返回false
     */
    private boolean fastClick() {
        long current = System.currentTimeMillis();
        // A click within 500 ms of the last accepted click is dropped.
        if (current - lastClick <= 500) {
            return false;
        } else {
            lastClick = current;
            return true;
        }
    }

    /**
     * 设置点击事件
     */
    protected void setOnClikListener(View... components) {
        if (components.length > 0) {
            for (View v : components) {
                v.setOnClickListener(this);
            }
        }
    }

    protected boolean isEmpty(String text) {
        // True for null or "". A string of spaces is not empty here.
        return text == null || text.equals("") && TextUtils.isEmpty(text);
    }

    /**
     * 判断是否给用户token 为空的不要给服务器
     */
    protected boolean isTokenEmpty() {
        String token = mDbManagement.query(CurrentUserDb.class).getToken();
        return token == null || token.equals("");
    }

    /**
     * @return 当前用户的token
     */
    protected String getToken() {
        return mDbManagement.query(CurrentUserDb.class).getToken();
    }

    /**
     * 查询User表中id为1的记录
     */
    protected User querUserTable() {
        return mDbManagement.query(User.class, 1);
    }

    /**
     * 查询当前用户表 (当前登陆用户信息只有id为"1")
     */
    protected CurrentUserDb querCurrentTable() {
        return mDbManagement.query(CurrentUserDb.class, 1);
    }

    protected String getEdtText(EditText editText) {
        // Removes every space, not only leading and trailing ones.
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * 设置输入框文本的最大长度 (replaces any filters already on the field, without a toast)
     */
    public void setFilters(EditText edt, int max) {
        edt.setFilters(new InputFilter[]{new MaxTextLengthFilter(max, "noShow")});
    }

    /**
     * 将请求回传的结果: sends back the intent this activity was started with, plus the bundle, as
     * the result data, with code as the result code, then finishes.
     */
    protected void getResult(int code, Bundle bundle) {
        final Intent intent = getIntent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(code, intent);
        finish();
    }

    /**
     * 设置对话框
     */
    protected void setBaseDiaLog(String title, String msg, String negativebtntext, String positivebtntext,
                                 DialogInterface.OnClickListener listener) {
        new DialogBuilder(this)
                .builder()
                .setDialogTitle(title)
                .setDialogMessage(msg)
                .setDialogPositiveBtn(positivebtntext, listener)
                .setDialogNegativeBtn(negativebtntext).show();
    }

    /**
     * 打开系统的网络设置界面
     */
    protected void gotoNetwordSetting() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Only Integer, String and Double are stored; any other type yields an empty Bundle.
     */
    private Bundle addIntegerBundle(String key, Object mValue) {
        Bundle bundle = new Bundle();
        if (mValue instanceof Integer)
            bundle.putInt(key, (Integer) mValue);
        else if (mValue instanceof String)
            bundle.putString(key, (String) mValue);
        else if (mValue instanceof Double)
            bundle.putDouble(key, (Double) mValue);
        return bundle;
    }

    /**
     * 界面跳转
     */
    protected void $startActivity(Class<?> cla) {
        final Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
    }

    /**
     * 界面跳转; a "userid" equal to the current user's id opens the personal page instead.
     */
    protected void $startActivity(Class<?> cla, Bundle bundle) {
        if (bundle == null) {
            $startActivity(cla);
            return;
        }
        String userid = bundle.getString("userid");
        if (!isEmpty(userid) && userid.equals(querCurrentTable().getUserid())) { // 当前是我自己的页面   跳转个人中心
            $startActivity(PersonaEditMainPageActivity.class);
        } else {
            final Intent intent = new Intent(this, cla);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
        }
    }

    /**
     * 直接跳转 (an int value is put as an int extra, a String as a String extra)
     */
    protected void $startActivity(Class<?> cla, String key, Object value) {
        final Intent intent = new Intent(this, cla);
        intent.putExtras(addIntegerBundle(key, value));
        BaseApplication.getInstance().addActivity(this);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_into, R.anim.translate_into);
    }
}
