/*
 * Sets a password that is typed twice, each field limited to 18 characters and paired with its own
 * show/hide toggle. The next button checks that both fields are non-empty and equal, then hands
 * the first to the presenter. Success opens MenuActivity with id 1, and failure shows the error
 * text. The back key is swallowed while this screen is showing.
 */
package com.velderen.view.activity;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velderen.mvp.contract.SettingPassWordContract;
import com.velderen.mvp.presenter.SettingPassWordPresenter;
import com.velderen.mvp.view.BaseMvpActivity;
import com.velderen.utils.ToastUtils;
import com.velderen.view.dialog.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting_password)
public class SettingPassWordActivity extends BaseMvpActivity<SettingPassWordPresenter, SettingPassWordContract.ISettingView> implements SettingPassWordContract.ISettingView {
    @Override
    public SettingPassWordPresenter CreatePresenter() {
        return new SettingPassWordPresenter();
    }

    @ViewInject(R.id.setting_pw1)
    EditText setting_pw1;
    @ViewInject(R.id.setting_pw1_vis)
    ImageView setting_pw1_vis;
    @ViewInject(R.id.setting_pw2)
    EditText setting_pw2;
    @ViewInject(R.id.setting_pw2_vis)
    ImageView setting_pw2_vis;
    @ViewInject(R.id.setting_next_btn)
    Button setting_next_btn;

    LoadingDialog loadingDialog;

    @Override
    public void initView() {
        // Built before any click can trigger the presenter, so showLoading and hideLoading have a
        // dialog to use.
        loadingDialog = new LoadingDialog(this).buildLoadingDialog("正在设置密码...");
        setFilters(setting_pw1, 18);
        setFilters(setting_pw2, 18);
        setOnClikListener(setting_next_btn, setting_pw1_vis, setting_pw2_vis);
    }

    @Override
    public void widgetClick(int id) {
        switch (id) {
            case R.id.setting_next_btn:
                String pw1 = getEdtText(setting_pw1);
                String pw2 = getEdtText(setting_pw2);
                // The empty check comes first. Example: "" and "" fail as empty, not as a
                // mismatch, while "abc" and "abd" reach the mismatch warning.
                if (!isEmpty(pw1) && !isEmpty(pw2)) {
                    if (pw1.equals(pw2)) {
                        // Only pw1 is sent, because it equals pw2 at this point.
                        mPresenter.settingPassWord(pw1);
                    } else {
                        ToastUtils.warning("两次输入的密码不一致");
                    }
                } else {
                    ToastUtils.warning("密码不能为空");
                }
                break;
            case R.id.setting_pw1_vis:
                // Each toggle changes only the field it is paired with.
                setPassWordIsVisible(setting_pw1_vis, setting_pw1);
                break;
            case R.id.setting_pw2_vis:
                setPassWordIsVisible(setting_pw2_vis, setting_pw2);
                break;
        }
    }

    @Override
    public <T> void settingSuccess(T obj) {
        ToastUtils.success(obj.toString());
        // Opens MenuActivity with id 1 after the success toast.
        $startActivity(MenuActivity.class, "id", 1);
    }

    @Override
    public void settingFail(String error) {
        ToastUtils.error(error);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default back handling never runs. Other keys
        // still go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed only if it was built, and then the reference is cleared.
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        loadingDialog = null;
    }
}
