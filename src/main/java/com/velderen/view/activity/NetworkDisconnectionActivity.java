/*
 * Screen shown when the network is down, offering a retry and a way back to the welcome screen. A
 * retry shows a loading dialog and schedules a network check on a Timer thread two seconds later.
 * On success the check opens WelcomeActivity and finishes; otherwise it posts a message to a
 * main-thread Handler, which closes the dialog and offers to open network settings. onDestroy
 * cancels the timer and closes the dialog.
 */
package com.velderen.view.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velderen.R;
import com.velderen.base.BaseActivity;
import com.velderen.utils.NetWorkStatUtils;
import com.velderen.view.dialog.LoadingDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_network_disconnection)
public class NetworkDisconnectionActivity extends BaseActivity{
    @ViewInject(R.id.again_load_btn) Button again_load_btn ;
    @ViewInject(R.id.network_back) LinearLayout network_back ;
    private LoadingDialog loadingDialog ;
    /**
     * One Timer serves the whole activity; each retry click schedules another task on it, so quick
     * repeated clicks queue several checks.
     */
    private Timer mTimer ;
    @Override
    public void initView() {
        loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在检查网络设置...") ;
        mTimer = new Timer() ;
        setOnClikListener(again_load_btn , network_back);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.again_load_btn:
                reload();
                break;
            case R.id.network_back:
                $startActivity(WelcomeActivity.class);
                finish();
                break ;
        }
    }

    private void reload(){
        loadingDialog.showLoadingDialog();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread, which is why the
                // failure path goes through mHandler.
                if (NetWorkStatUtils.getInstance().isNetworkConnected()) {
                    $startActivity(WelcomeActivity.class);
                    finish();
                } else {
                    Message msg = Message.obtain();
                    // Tag matched by the case in mHandler; both places must use the same value.
                    msg.what = 1201237;
                    mHandler.sendMessage(msg);
                }
            }
        } , 2000);
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * UI thread, where dialogs may be touched.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1201237: {
                    loadingDialog.dismissLoadingDialog();
                    setBaseDiaLog("网络错误", "是否前往网络设置", "算了", "设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            gotoNetwordSetting();
                        }
                    });
                }
            }
        }
    } ;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null ;
            // The success path never dismisses the dialog itself; it is closed here when the
            // activity is destroyed.
            loadingDialog.dismissLoadingDialog();
            loadingDialog = null ;
        }
    }
}
