package com.velderen.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velderen.view.activity.AdminAndPassWordLoginActivity;
import com.velderen.view.activity.R;

/**
 * Shown after the password or the bound phone number was changed: the message (e.g.
 * "密码修改成功") and a single button that jumps to the password login page and closes the
 * current screen, since the account has to log in again. It cannot be cancelled.
 */
public class JumpDialog implements View.OnClickListener {

    private Activity act;
    private String msg;
    private Dialog mDialog;

    public JumpDialog(Activity act, String msg) {
        this.act = act;
        this.msg = msg;
    }

    public JumpDialog builder() {
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_jump, null);
        TextView dialog_jump_msg = view.findViewById(R.id.dialog_jump_msg);
        Button dialog_jump_btn = view.findViewById(R.id.dialog_jump_btn);
        dialog_jump_msg.setText(msg);
        dialog_jump_btn.setOnClickListener(this);
        mDialog = new Dialog(act, R.style.custom_dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        return this;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_jump_btn) {
            mDialog.dismiss();
            // 跳转登录页面并关闭当前页面
            act.startActivity(new Intent(act, AdminAndPassWordLoginActivity.class));
            act.finish();
        }
    }
}
