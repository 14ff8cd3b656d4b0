/*
 * Application subclass that performs process-wide setup at launch and tracks open activities.
 * onCreate first stores the singleton, then registers the app with the messaging SDK, initialises
 * xUtils and the push helper, and hands this context to the toast and sound helpers. It also sets
 * a VM policy and saves the debug flag to preferences. getDbManager gives xUtils database access
 * to user.db. Activities register and unregister themselves, so exitApp can finish those still
 * open before killing the process.
 */
package com.velderen.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.velderen.helper.UmengPushHelper;
import com.velderen.multimedia.SoundPlayUtils;
import com.velderen.utils.SharedPreferencesUtil;
import com.velderen.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashSet;
import java.util.Set;

import org.xutils.DbManager;
import org.xutils.x;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs; getInstance just returns this stored reference.
     */
    private static BaseApplication instance;
    private Set<Activity> allActivitys;

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return this;
    }

    /**
     * A single flag that drives both xUtils debug logging and the value saved under "isDebugLog".
     */
    boolean isDebugLog = false;
    public IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup steps so that any of them calling getInstance gets this
        // object.
        instance = this;
        registToWX();
        // Must run before any x.view() injection or x.getDb call elsewhere in the app.
        initXUtils();
        initUMConfigure();
        ToastUtils.setContext(this);

        SoundPlayUtils.newInstance();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        SharedPreferencesUtil.getInctance("isDebugLog").put("isDebugLog", isDebugLog);
    }

    private void initXUtils() {
        // 初始化xutils3
        x.Ext.init(this);
        x.Ext.setDebug(isDebugLog); // 输出debug日志
    }

    private void registToWX() {
        api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    private void initUMConfigure() {
        UmengPushHelper.newInstance().initUMConfigure();
    }
    /**
     * 获取数据库管理类
     */
    public DbManager getDbManager() {
        // Builds a new config on each call, always for database "user.db" at version 1, and gets
        // its manager from x.getDb.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        daoConfig.setDbName("user.db");                   // 数据库名
        daoConfig.setDbVersion(1); // 数据库版本
        daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {

            @Override
            public void onDbOpened(DbManager db) {

            }
        });
        DbManager dbManager = x.getDb(daoConfig);
        return dbManager;
    }

    public void addActivity(Activity act) {
        // Created lazily on first registration; because it is a HashSet, adding the same activity
        // twice keeps one entry.
        if (allActivitys == null) {
            allActivitys = new HashSet<>();
        }
        allActivitys.add(act);
    }

    public void removeActivity(Activity act) {
        if (allActivitys != null) {
            allActivitys.remove(act);
        }
    }

    public void exitApp() {
        if (allActivitys != null) {
            synchronized (allActivitys) {
                // Finishes every activity still registered, then ends the process outright, so no
                // activity lifecycle code runs after it.
                for (Activity act : allActivitys) {
                    act.finish();
                }
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
