/*
 * Serves as the abstract base for app screens. onCreate injects views, starts an activity
 * delegate, reads a debug-log flag from shared preferences, and creates or refreshes the record
 * with id 1 in the User and CurrentUserDb tables. It then calls the subclass hooks initView,
 * initData and setTitle in that order. Lifecycle callbacks go to the delegate and to
 * MobclickAgent, and onDestroy also tears down the presenter that createPresenter stored in
 * mPresenter. Around this it offers click debouncing through widgetClick, runtime permission
 * requests reported to a PermissionListener, $startActivity overloads that attach extras and
 * transitions, dialog shortcuts over DialogBuilder, and keyboard and EditText helpers.
 */
package com.velderen.mvp.view;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.velderen.app.BaseApplication;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.db.User;
import com.velderen.helper.UmengPushHelper;
import com.velderen.listener.BaseInputTextListener;
import com.velderen.listener.PermissionListener;
import com.velderen.mvp.delegate.ActivityDelegateImp;
import com.velderen.mvp.delegate.ActivityMvpDelegateCallback;
import com.velderen.mvp.delegate.ActyvityDelegate;
import com.velderen.mvp.presenter.MvpPresenter;
import com.velderen.utils.DialogBuilder;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.PersonaEditMainPageActivity;
import com.velderen.view.activity.R;
import com.velderen.view.custom.MaxTextLengthFilter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * P is the type CreatePresenter returns. V is the type getMvpView casts this to, so a subclass has
 * to implement V itself for that cast to hold. The class is its own OnClickListener, so
 * setOnClikListener can route every registered view through onClick and the click debounce.
 */
public abstract class BaseMvpActivity<P extends MvpPresenter, V extends MvpView> extends AppCompatActivity implements ActivityMvpDelegateCallback<P, V>, MvpView, View.OnClickListener {

    /**
     * Set in onCreate before createDb runs. Every query helper below reads it, so none of them can
     * be used before onCreate.
     */
    protected DbManagement mDbManagement;
    /**
     * Read once in onCreate and defaults to true when the preference is absent. Only the String
     * overload of pLog checks it.
     */
    private boolean isDebugLog;
    private ActyvityDelegate mActyvityDelegate;
    /**
     * Time in milliseconds of the last click that fastClick accepted. Because it starts at 0, the
     * first click is always accepted.
     */
    private long lastClick = 0;
    /**
     * Holds the listener from the most recent requestPermission call, and
     * onRequestPermissionsResult reports to it. A second request made before the first is answered
     * replaces it.
     */
    private PermissionListener permissionListener;
    /**
     * Every permission request here uses this request code, and onRequestPermissionsResult acts
     * only on this code. It is public and not final.
     */
    public int REQUEST_CODE = 1;

    /**
     * Assigned only by createPresenter. onDestroy calls onDestroy on it without a null check, so
     * it must be set before the activity is destroyed.
     */
    protected P mPresenter;
    /**
     * Holds the Application, not this activity. The two varargs $startActivity overloads build
     * their intents from it.
     */
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册BaseUI控件
        x.view().inject(this);
        // 初始化键盘配置
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //初始化委托对象
        mActyvityDelegate = new ActivityDelegateImp(this);
        // The delegate is created and notified before any subclass hook, so its onCreate runs
        // ahead of initView and initData.
        mActyvityDelegate.onCreate();
        // 上下文
        mContext = this.getApplication();
        // 启动友盟
        UmengPushHelper.newInstance().onAppStart();
        // 获取数据库管理器
        mDbManagement = DbManagement.getInstance();
        // 是否打印日志选项
        isDebugLog = (boolean) SharedPreferencesUtil.getInctance("isDebugLog").get("isDebugLog", true);
        // 创建数据表
        createDb();
        // 初始化
        initView();
        // initView, initData and setTitle are empty hooks called in this fixed order on every
        // creation, including recreation after a configuration change.
        initData();
        setTitle();
    }

    /**
     * Branches on whether User row id 1 exists. On the first run it inserts a User and a
     * CurrentUserDb with location, guide and first-install flags set to true. Otherwise it sets
     * isFirstInstallation to false and refreshes the location flag and device token. So
     * isFirstInstallation() reads true only until the next BaseMvpActivity is created, which then
     * takes the else branch.
     */
    private void createDb() {
        // Defaults to the empty string when no token is stored. Both branches write whatever value
        // is read here.
        String deviceToken = (String) SharedPreferencesUtil.getInctance("deviceToken").get("deviceToken", "");
        // querUserTable returns null when no row with id 1 exists, which selects the first-run
        // branch.
        if (querUserTable() == null) {
            // 第一次创建使用U表
            User user = new User();
            user.setNeedLocation(true);
            user.setFirstInstallation(true);
            user.setShowGuide(true);
            user.setDeviceToken(deviceToken);
            // 第一次要创建新的U表的记录使用表C添加记录
            CurrentUserDb info = new CurrentUserDb();
            info.setNeedLocation(true);
            info.setDeviceToken(deviceToken);
            //欢迎界面只显示一次
            info.setShowGuide(true);
            mDbManagement.save(info);

            mDbManagement.save(user);
            List<User> list = querAllUserTable(User.class);
            for (User user1 : list) {
                pLog(this, "创建user表:" +
                        user1.toString());
            }
            pLog(this, "创建info表:" +
                    querInfoTable().toString());
        } else {
            // 更新U表与表C
            mDbManagement.update(User.class, "isNeedLocation", true, "id", "=", 1);
            mDbManagement.update(User.class, "isFirstInstallation", false, "id", "=", 1);
            mDbManagement.update(User.class, "deviceToken", deviceToken, "id", "=", 1);

            // Unlike the User updates above, these two updates pass no id condition.
            mDbManagement.update(CurrentUserDb.class, "isNeedLocation", true);
            mDbManagement.update(CurrentUserDb.class, "deviceToken", deviceToken);
            // The logging in both branches goes through the String pLog, so it happens only while
            // isDebugLog is true.
            List<User> list = querAllUserTable(User.class);
            for (User user : list) {
                pLog(this, "更新user表:" +
                        user.toString());
            }
            pLog(this, "更新info表:" +
                    querInfoTable().toString());
        }
    }


    /**
     * 查询User表中id为1的记录
     *
     * @return
     */
    protected User querUserTable() {
        // Returns null when no row with id 1 exists. isFirstInstallation and isLogin call methods
        // on the result directly, so they depend on createDb having inserted that row.
        return mDbManagement.query(User.class, 1);
    }

    /**
     * 判断是否给用户token 为空的不要给服务器
     *
     * @return
     */
    protected boolean isTokenEmpty() {
        // Queries CurrentUserDb without an id and treats a null token and an empty token alike.
        String token = mDbManagement.query(CurrentUserDb.class).getToken();
        return token == null || token.equals("") ;
    }
    /**
     * 判断是否给用户token 为空的不要给服务器
     *
     * @return
     */
    protected boolean isT_TokenEmpty() {
        String t_token = mDbManagement.query(CurrentUserDb.class).getT_token();
        return t_token == null || t_token.equals("") ;
    }

    /**
     * 查询是对是第一次在当前app安装,如果当前是第一次安装就显示引导页
     *
     * @return
     */
    protected boolean isFirstInstallation() {
        // Reads the flag from User row 1. createDb clears it on every creation after the one that
        // inserted the row.
        return querUserTable().isFirstInstallation();
    }

    /**
     * 查询info表
     *
     * @return
     */
    protected CurrentUserDb querInfoTable() {
        //当前登陆用户信息只有id为"1"
        return mDbManagement.query(CurrentUserDb.class, 1);
    }

    /**
     * 查询所有User表
     *
     * @return 查询有多少user不清楚,所以集合
     */
    protected <T> List<T> querAllUserTable(Class<T> cla) {
        // Despite its name, this is generic and returns every row of whatever table class is
        // passed in.
        return mDbManagement.queryAll(cla);
    }

    /**
     * 需要登录后方可查看的页面   提示跳转登录页面
     */
    protected void login() {
        // Only the positive button gets a listener, and it opens the login screen through the
        // plain $startActivity. The negative button has no action attached here.
        setBaseDiaLog("登录提示", "是否前往账号登陆?", "放弃登录", "立即登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转登陆
                $startActivity(AdminAndPassWordLoginActivity.class);
            }
        });
    }

    /**
     * 判断是否登录
     *
     * @return true  已经登录   false  没有登录
     */
    protected boolean isLogin() {
        // Reads the login flag from User row 1, not from CurrentUserDb.
        return mDbManagement.query(User.class, 1).isLogin();
    }


    /**
     * Every view registered through setOnClikListener lands here. widgetClick runs only when
     * fastClick accepts the click, so subclasses override widgetClick rather than onClick.
     */
    @Override
    public void onClick(View v) {
        if (fastClick()) {
            // do  click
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
        // Example: a click at 1000 ms is accepted and lastClick becomes 1000. A click at 1400 ms
        // is rejected because 400 is at most 500, and lastClick stays 1000. A click at 1501 ms is
        // accepted. The window is shared by all views, so tapping two different buttons within 500
        // ms drops the second tap.
        long current = System.currentTimeMillis();
        if (current - lastClick <= 500) {  // 500ms 间隔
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
        // Passing no views does nothing. Each view passed gets this activity as its listener,
        // replacing any listener it had.
        if (components.length > 0) {
            for (View v : components) {
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * 设置密码是否可见以及控件显示  控制eye的状态及设置eye的图片
     */
    protected void setPassWordIsVisible(ImageView img, EditText edt) {
        // 控制eye的状态及设置eye的图片
        if (img.isSelected()) {
            // The image's selected state records visibility: selected means the password is shown.
            // Each call flips the state and switches the input type and icon to match.
            img.setSelected(false);
            edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            img.setBackgroundResource(R.mipmap.b_eye);
        } else {
            img.setSelected(true);
            // 当前密码可见
            edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            img.setBackgroundResource(R.mipmap.eye);
        }
        //设置光标位置
        edt.setSelection(getEdtText(edt).length());
    }

    /**
     * 调试日志
     *
     * @param context
     * @param msg
     */
    protected void pLog(Context context, String msg) {
        // The tag is the runtime class name of the context passed in. A null message is replaced
        // with fixed text rather than passed to Log.
        if (isDebugLog) {
            Log.e(context.getClass().getName(), msg == null ?
                    "打印内容 == null" : msg);
        }
    }

    /**
     * 调试日志
     *
     * @param context
     * @param msg
     */
    protected void pLog(Context context, int msg) {
        // Unlike the String overload, this one logs whether or not isDebugLog is set.
        Log.e(context.getClass().getName(), msg + "");
    }


    /**
     * 软键盘弹出 *
     */
    protected void showInputMethod() {
        // Does nothing when no view has focus, because showSoftInput needs a target view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(getCurrentFocus(), 0);
        }
    }


    /**
     * 隐藏软键盘 *
     */
    protected void hideSoftInput() {
        // Uses the focused view's window token and does nothing without focus. hideKey below uses
        // the decor view's token instead, so it works even when nothing is focused.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    protected void hideKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    protected boolean isEmpty(String text) {
        // Because && binds tighter than ||, this evaluates as text == null || (text.equals("") &&
        // TextUtils.isEmpty(text)). It is true for null and for "", and false for anything else,
        // including a string of spaces.
        return text == null || text.equals("") && TextUtils.isEmpty(text);
    }


    /**
     * 请求权限
     */
    public void requestPermission(String[] permissions, PermissionListener listener) {
        // If every permission is already granted, or the device runs below M, the listener is
        // called at once and no system dialog appears. Otherwise only the entries that
        // getPermissions selects are requested, and the answer arrives in
        // onRequestPermissionsResult.
        this.permissionListener = listener;
        if (checkPermissions(permissions)) {
            permissionListener.permissinSucceed();
        } else {
            List<String> needPermissions = getPermissions(permissions);
            ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to super and to subclasses.
        if (requestCode == REQUEST_CODE) {
            if (verificationPermissions(grantResults)) {
                // On failure the listener receives the full array from this request, not only the
                // denied entries, and then a dialog offers to request again.
                permissionListener.permissinSucceed();
            } else {
                permissionListener.permissionFailing(permissions);
                showFaiingDialog(permissions);

            }
        }
    }

    /**
     * 获取权限集合
     *
     * @param permissions
     * @return
     */
    private List<String> getPermissions(String[] permissions) {
        // A permission is kept when it is not granted or when the platform says a rationale should
        // be shown. Granted permissions without a rationale flag are skipped.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                permissionList.add(permission);
            }
        }
        return permissionList;
    }

    /**
     * 验证所有权限是否都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verificationPermissions(int[] grantResults) {
        // Any single denial fails the whole request. An empty result array means the request was
        // interrupted and counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 显示提示对话框
     */
    private void showFaiingDialog(final String[] permissions) {
        // The positive button requests the same permissions again through the private
        // requestPermissions. The answer returns to onRequestPermissionsResult and reaches the
        // same stored listener.
        setBaseDiaLog("温馨提示", "拒绝相关权限将无法正常使用app", "取消", "重新申请", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(permissions);
            }
        });
    }

    /**
     * 请求权限
     */
    private void requestPermissions(String[] permissions) {
        // Unlike requestPermission, this skips the granted check and leaves permissionListener
        // unchanged.
        List<String> needPermissions = getPermissions(permissions);
        ActivityCompat.requestPermissions(this, needPermissions.toArray(new String[needPermissions.size()]), REQUEST_CODE);
    }

    /**
     * 启动应用详情设置界面
     */
    private void startSettings() {
        // Opens the system details page for this app, identified by a package: URI built from
        // getPackageName().
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 检测所有的权限是否都已授权
     *
     * @param permissions
     * @return
     */
    private boolean checkPermissions(String[] permissions) {
        // Runtime permissions begin at M, so older devices report everything as granted. On M and
        // above, one missing grant returns false, and an empty array returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In onResume the delegate is notified before analytics. In onPause analytics runs first
        // and the delegate second.
        mActyvityDelegate.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mActyvityDelegate.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        mActyvityDelegate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActyvityDelegate.onDestroy();
        // The presenter is torn down after the delegate. The activity is then removed from the
        // application's list, to which several $startActivity overloads add it.
        mPresenter.onDestroy();
        // 移除栈中的activity
        BaseApplication.getInstance().removeActivity(this);
    }


    /**
     * 获取键值对Bundle
     *
     * @param key
     * @param mValue
     * @return
     */
    private Bundle addIntegerBundle(String key, Object mValue) {
        // Despite the name, this handles Integer, String and Double. Any other type, or null,
        // gives an empty Bundle, so the target receives no extra for the key.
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
     *
     * @param cla
     */
    protected void $startActivity(Class<?> cla) {
        // The same animation resource is used for both the entering and the exiting screen.
        final Intent intent = new Intent(this, cla);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
    }

    /**
     * 界面跳转 带有共享元素
     *
     * @param cla
     * @param sharedElement
     * @param sharedElementName
     */
    protected void $startActivity(Class<?> cla, View sharedElement, String sharedElementName) {
        final Intent intent = new Intent(this, cla);
        // ActivityOptions.makeSceneTransitionAnimation exists only from API 21, so the
        // shared-element overloads need that level.
        overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, sharedElementName).toBundle());
    }

    /**
     * 界面跳转
     *
     * @param cla
     * @param bundle
     */
    protected void $startActivity(Class<?> cla, Bundle bundle) {
        // Example: if the bundle has userid "42" and CurrentUserDb row 1 also has "42", cla is
        // ignored and PersonaEditMainPageActivity opens with no extras. With "43", or with no
        // userid, cla opens and receives the bundle.
        if (bundle == null) $startActivity(cla);
        else {
            String userid = bundle.getString("userid");
            if (!isEmpty(userid)) { // userid 不为空
                if (userid.equals(querInfoTable().getUserid())) { // 当前是我自己的页面   跳转个人中心
                    $startActivity(PersonaEditMainPageActivity.class);
                } else { // 跳转到其它人的详情
                    final Intent intent = new Intent(this, cla);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
                }
            } else {
                final Intent intent = new Intent(this, cla);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
            }
        }
    }

    /**
     * 直接跳转
     *
     * @param cla
     * @param key
     * @param value
     */
    protected void $startActivity(Class<?> cla, String key, Object value) {
        final Intent intent = new Intent(this, cla);
        intent.putExtras(addIntegerBundle(key, value));
        // This overload, and the animation, shared-element, bundle-with-shared-element and
        // for-result ones, register this activity with BaseApplication before starting. The plain,
        // Bundle and varargs overloads do not.
        BaseApplication.getInstance().addActivity(this);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
    }

    /**
     * 带返回动画
     *
     * @param cla
     * @param key
     * @param value
     * @param enterAnim // 进入动画
     * @param exitAnim //退出动画
     */
    protected void $startActivity(Class<?> cla, String key, Object value, int enterAnim, int exitAnim) {
        // The caller's animation resources replace the default pair, with enterAnim used for the
        // new screen and exitAnim for this one.
        final Intent intent = new Intent(this, cla);
        intent.putExtras(addIntegerBundle(key, value));
        BaseApplication.getInstance().addActivity(this);
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);

    }

    /**
     * 自定义动画    不带参数
     *
     * @param cla
     * @param enterAnim 进入动画
     * @param exitAnim  退出动画
     */
    protected void $startActivity(Class<?> cla, int enterAnim, int exitAnim) {
        final Intent intent = new Intent(this, cla);
        BaseApplication.getInstance().addActivity(this);
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }


    /**
     * 带有共享元素动画
     *
     * @param cla
     * @param key
     * @param value
     * @param sharedElement
     * @param sharedElementName
     */
    protected void $startActivity(Class<?> cla, String key, Object value, View sharedElement, String sharedElementName) {
        final Intent intent = new Intent(this, cla);
        intent.putExtras(addIntegerBundle(key, value));
        BaseApplication.getInstance().addActivity(this);
        overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, sharedElementName).toBundle());
    }


    /**
     * 自定义动画  带参数
     *
     * @param cla               跳转到的界面
     * @param bundle
     * @param sharedElement     共享元素
     * @param sharedElementName 共享元素名称
     */
    protected void $startActivity(Class<?> cla, Bundle bundle, View sharedElement, String sharedElementName) {
        // A null bundle falls back to the shared-element overload, which adds no extras and does
        // not call addActivity.
        if (bundle == null) {
            $startActivity(cla, sharedElement, sharedElementName);
            return;
        }
        final Intent intent = new Intent(this, cla);
        intent.putExtras(bundle);
        BaseApplication.getInstance().addActivity(this);
        overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, sharedElementName).toBundle());
    }

    /**
     * 自定义动画  带参数
     *
     * @param cla               跳转到的界面
     * @param params            键值对
     * @param sharedElement     共享元素
     * @param sharedElementName 共享元素名称
     */
    protected void $startActivity(Class<?> cla, View sharedElement, String sharedElementName, String... params) {
        // Both varargs overloads read params as key, value, key, value. With no params this opens
        // cla without extras.
        if (params.length <= 0) {
            this.$startActivity(cla, sharedElement, sharedElementName);
        } else {
            Bundle bundle = new Bundle();
            String key = "";
            String value = "";
            // Trace for ["a","1","b","2"]: a is put as "", then as "1"; b is first put with the
            // leftover "1", then as "2". The result is a=1, b=2. With an odd count such as
            // ["a","1","b"], b keeps the previous value "1".
            for (int i = 0; i < params.length; i++) {
                if (i % 2 == 0) {
                    key = params[i];
                } else {
                    value = params[i];
                }
                bundle.putString(key, value);
            }
            final Intent intent = new Intent(mContext, cla);
            intent.putExtras(bundle);
            overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
            startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, sharedElement, sharedElementName).toBundle());
        }
    }

    /**
     * 以可变参数键值对跳转
     *
     * @param cla
     * @param params
     */
    protected void $startActivity(Class<?> cla, String... params) {
        // After building the same pairs, this delegates to the Bundle overload. A "userid" entry
        // among the params can therefore redirect to the personal page.
        if (params.length <= 0) {
            this.$startActivity(cla);
        } else {
            Bundle bundle = new Bundle();
            String key = "";
            String value = "";
            for (int i = 0; i < params.length; i++) {
                if (i % 2 == 0) {
                    key = params[i];
                } else {
                    value = params[i];
                }
                bundle.putString(key, value);
            }
            final Intent intent = new Intent(mContext, cla);
            intent.putExtras(bundle);
            overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
            this.$startActivity(cla, bundle);
        }
    }

    /**
     * 界面跳转 带回调的跳转
     */
    protected void $startActivityForResult(Class<?> cla, int code) {
        // The code comes back as the request code in this activity's onActivityResult.
        final Intent intent = new Intent(this, cla);
        BaseApplication.getInstance().addActivity(this);
        overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
        startActivityForResult(intent, code);
    }

    protected void $startActivityForResult(Class<?> from, Bundle bundle, int code) {
        if (bundle == null) {
            // A null bundle falls back to the overload without extras. Both paths call
            // addActivity.
            $startActivityForResult(from, code);
        } else {
            final Intent intent = new Intent(this, from);
            BaseApplication.getInstance().addActivity(this);
            intent.putExtras(bundle);
            overridePendingTransition(R.anim.translate_into,R.anim.translate_into);
            startActivityForResult(intent, code);
        }
    }

    /**
     * 将请求回传的结果
     *
     * @param code
     */
    protected void getResult(int code) {
        // Returns this activity's own launching intent, extras included, as the result data. code
        // is the result code, not the request code, and the activity finishes right after.
        final Intent intent = getIntent();
        setResult(code, intent);
        finish();
    }

    /**
     * 获取Bundle
     *
     * @return
     */
    protected Bundle getBundle() {
        // Returns null when the activity was started without extras. getStringExtras and
        // getIntegerExtras call methods on these extras directly, so they need extras to be
        // present.
        return getIntent().getExtras();
    }

    /**
     * 获取String 类型的Extras
     *
     * @param key
     * @return
     */
    protected String getStringExtras(String key) {
        Bundle bundle = getIntent().getExtras();
        String content = bundle.getString(key);
        // A missing key, null or empty value all come back as "".
        if (isEmpty(content)) content = "";
        return content;
    }

    /**
     * 获取Integer 类型的Extras
     *
     * @param key
     * @return
     */
    protected int getIntegerExtras(String key) {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is missing or holds another type, so 0 cannot be
        // told apart from absence.
        int number = bundle.getInt(key);
        return number;
    }

    /**
     * 查看大图
     *
     * @param cla
     * @param list        图片发处路径
     * @param position    所需要查看的大图位置
     *                    hasdelete  boolean  控制图片删除功能启用
     */
    protected void viewPlusImg(Class<?> cla, ArrayList<String> list, int position, boolean hasdelete) {
        // Opens the viewer for a result with request code 10, passing the keys img_list, position
        // and hasDelete. The shorter overload omits hasDelete, leaving the viewer to its own
        // default.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("img_list", list);
        bundle.putInt("position", position);
        bundle.putBoolean("hasDelete", hasdelete);
        $startActivityForResult(cla, bundle, 10);
    }

    /**
     * 查看大图
     *
     * @param cla
     * @param list
     * @param position
     */
    protected void viewPlusImg(Class<?> cla, ArrayList<String> list, int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("img_list", list);
        bundle.putInt("position", position);
        $startActivityForResult(cla, bundle, 10);
    }

    protected String getEdtText(EditText editText) {
        // Removes every space character, inner ones included. Tabs and other whitespace stay.
        return editText.getText().toString().replace(" ", "");
    }

    /**
     * 设置界面标题
     */
    protected void setTitle() {
    }


    /**
     * 设置对话框
     *
     * @param title
     * @param msg
     * @param negativebtntext
     * @param positivebtntext
     * @param listener
     */
    protected void setBaseDiaLog(String title, String msg, String negativebtntext, String positivebtntext,
                                 DialogInterface.OnClickListener listener) {
        // Only the positive button gets the listener. The negative button is given its text alone.
        new DialogBuilder(this)
                .builder()
                .setDialogTitle(title)
                .setDialogMessage(msg)
                .setDialogPositiveBtn(positivebtntext, listener)
                .setDialogNegativeBtn(negativebtntext).show();
    }

    /**
     * 设置对话框
     *
     * @param title
     * @param negativebtntext
     * @param positivebtntext
     * @param listener
     */
    protected void setBaseDiaLog(String title, String negativebtntext, String positivebtntext,
                                 DialogInterface.OnClickListener listener) {
        new DialogBuilder(this)
                .builder()
                .setDialogTitle(title)
                .setDialogPositiveBtn(positivebtntext, listener)
                .setDialogNegativeBtn(negativebtntext).show();
    }

    /**
     * 设置普通Dialog  标题默认  消息提示
     *
     * @param msg
     * @param listener
     */
    protected void setBaseDiaLog(String msg, DialogInterface.OnClickListener listener) {
        new DialogBuilder(this)
                .builder()
                .setDialogTitle("消息提示")
                .setDialogMessage(msg)
                .setDialogPositiveBtn("确认", listener)
                .setDialogNegativeBtn("取消").show();
    }

    /**
     * 设置普通Dialog   默认标题  提示
     *
     * @param msg
     * @param positiveBtnText
     * @param negativeBtnText
     * @param positiveBtnListener
     * @param negativeBtnListener
     */
    protected void setBaseDiaLog(String msg, String positiveBtnText, String negativeBtnText,
                                 DialogInterface.OnClickListener positiveBtnListener, DialogInterface.OnClickListener negativeBtnListener) {
        new DialogBuilder(this)
                .builder()
                .setDialogTitle("提示")
                .setDialogMessage(msg)
                .setDialogPositiveBtn(positiveBtnText, positiveBtnListener)
                .setDialogNegativeBtn(negativeBtnText, negativeBtnListener).show();
    }

    /**
     * 设置对话框
     *
     * @param title
     * @param msg
     * @param listener
     */
    protected void setBaseDiaLog(String title, String msg, DialogInterface.OnClickListener listener) {
        // Builds a single-button dialog with a fixed button label, and the listener runs on that
        // button.
        new DialogBuilder(this)
                .builder()
                .setDialogTitle(title)
                .setDialogMessage(msg)
                .setDialogPositiveBtn("知道啦", listener).show();
    }

    /**
     * 设置对话框
     *
     * @param title
     * @param msg
     */
    protected void setBaseDiaLog(String title, String msg) {
        new DialogBuilder(this)
                .builder()
                .setDialogTitle(title)
                .setDialogMessage(msg)
                .setDialogPositiveBtn("确认").show();
    }

    /**
     * 设置对话框
     *
     * @param msg 提示信息
     */
    protected void setBaseDiaLog(boolean isHide, String msg) {
        // A single dialog is reused. The first call builds and shows it with a fixed title, later
        // calls only replace the message, and isHide dismisses it so the next call builds a new
        // one. The builder must exist before isHide is true.
        if (!isHide) {
            if (builder == null) {
                builder = new DialogBuilder(this);
                builder.builder();
                builder.setDialogTitle("密码修改成功");
                builder.setDialogMessage(msg);
                builder.show();
            } else {
                builder.setDialogMessage(msg);
            }
        } else {
            builder.dismiss();
            builder = null;
        }
    }


    /**
     * Used only by setBaseDiaLog(boolean, String). Null means no dialog is currently held.
     */
    DialogBuilder builder;

    public void setFilters(EditText edt, int max, boolean isShowToast) {
        // isShowToast only chooses the mode string given to MaxTextLengthFilter. setFilters
        // replaces any filters already on the field, including a maxLength set in XML.
        edt.setFilters(new InputFilter[]{new MaxTextLengthFilter(max, isShowToast ? "input" : "noShow")});
    }

    /**
     * 设置输入框文本的最大长度
     *
     * @param edt
     * @param max
     */
    public void setFilters(EditText edt, int max) {
        edt.setFilters(new InputFilter[]{new MaxTextLengthFilter(max, "noShow")});
    }

    /**
     * 设置输入框的监听 使动态的显示和隐藏清除按钮
     */
    public void setTextChangedListener(EditText edt, ImageView deleImg) {
        // Each call adds another watcher, so calling it twice on one EditText attaches two.
        edt.addTextChangedListener(new BaseInputTextListener(deleImg, edt));
    }

    /**
     * 设置输入框的监听 使动态的显示和隐藏清除按钮
     */
    public void setTextChangedListener(EditText edt, ImageView deleImg, String type) {
        // Only "phone" and "number" attach a watcher. Any other value attaches nothing, and a null
        // type throws.
        if (type.equals("phone")) {
            edt.addTextChangedListener(new BaseInputTextListener(deleImg, edt, "phone"));
        } else if (type.equals("number")) {
            edt.addTextChangedListener(new BaseInputTextListener(deleImg, edt, "number"));
        }
    }

    /**
     * @return 返回对象
     */
    abstract protected P CreatePresenter();

    @Override
    public P createPresenter() {
        // Each call makes a new presenter through the subclass's CreatePresenter and replaces
        // mPresenter. getPresenter and onDestroy see whichever instance was stored last.
        mPresenter = CreatePresenter();
        return mPresenter;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public V getMvpView() {
        // The cast is unchecked and erased at runtime. If this activity does not implement V, the
        // failure appears only where a caller uses the result as V.
        return (V) this; //返回当前指向的泛型类型
    }

    @Override
    public void setPresenter() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        // The event goes to the window's views first and falls back to onTouchEvent when none
        // consumes it. Because super.dispatchTouchEvent is not called, Activity's
        // onUserInteraction is not triggered from here.
        if (getWindow().superDispatchTouchEvent(ev)) { // 先触发自己控件的点击事件  再触发当前界面的单点
            return true;
        }
        return onTouchEvent(ev);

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

}
