/*
 * Builds and shows a modal dialog from the base_dialog layout with an optional title, message,
 * confirm button and cancel button. builder() must be called first, because it creates the Dialog
 * and looks up the views that every setter and show() use. Each setter hides its element when
 * given empty text, and show() picks button backgrounds according to which buttons are visible.
 * Either button runs its listener, if one is set, and then dismisses. dismiss clears the dialog
 * reference, so reusing the instance needs another builder() call.
 */
package com.velderen.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velderen.view.activity.R;

/**
 * @describe 自定义全局 Dialog Builder
 */
public class DialogBuilder implements View.OnClickListener {

    private TextView base_dialog_title, base_dialog_msg;
    private Button base_dialog_confirm, base_dialog_cancel;
    private Context mContext;
    private Dialog mDialog;
    /**
     * Set only by the two-argument button setters; the one-argument versions keep any listener set
     * earlier, and null means a click only dismisses.
     */
    private DialogInterface.OnClickListener mPositiveBtnClickListener;
    private DialogInterface.OnClickListener mNegativeBtnClickListener;

    public DialogBuilder(Context context) {
        this.mContext = context;
    }

    public DialogBuilder setDialogTitle(String title) {
        // Empty or null text hides the title view entirely; the message and button setters follow
        // the same rule.
        base_dialog_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        base_dialog_title.setText(title);
        return DialogBuilder.this;
    }

    public DialogBuilder isDialogSystemAlertType(boolean isSystemAlertType) {
        if (isSystemAlertType) {
            // Changes the window type of the dialog made by builder(); on Android this type needs
            // the draw-over-other-apps permission to show.
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        return DialogBuilder.this;
    }

    public DialogBuilder setDialogMessage(String msg) {
        base_dialog_msg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        base_dialog_msg.setText(msg);
        return DialogBuilder.this;
    }

    public DialogBuilder setDialogPositiveBtn(String positiveBtnText, DialogInterface.OnClickListener l) {
        base_dialog_confirm.setVisibility(TextUtils.isEmpty(positiveBtnText) ? View.GONE : View.VISIBLE);
        base_dialog_confirm.setText(positiveBtnText);
        mPositiveBtnClickListener = l;
        return DialogBuilder.this;
    }

    public DialogBuilder setDialogPositiveBtn(String positiveBtnText) {
        base_dialog_confirm.setVisibility(TextUtils.isEmpty(positiveBtnText) ? View.GONE : View.VISIBLE);
        base_dialog_confirm.setText(positiveBtnText);
        return DialogBuilder.this;
    }

    public DialogBuilder setDialogNegativeBtn(String negativeBtnText, DialogInterface.OnClickListener l) {
        base_dialog_cancel.setVisibility(TextUtils.isEmpty(negativeBtnText) ? View.GONE : View.VISIBLE);
        base_dialog_cancel.setText(negativeBtnText);
        mNegativeBtnClickListener = l;
        return DialogBuilder.this;
    }

    public DialogBuilder setDialogNegativeBtn(String negativeBtnText) {
        base_dialog_cancel.setVisibility(TextUtils.isEmpty(negativeBtnText) ? View.GONE : View.VISIBLE);
        base_dialog_cancel.setText(negativeBtnText);
        return DialogBuilder.this;
    }

    public void show() {
        // The background depends on the pairing. With both buttons visible, cancel gets
        // cancel_rectangle_gray and confirm gets confirm_rectangle_blue; when only one is visible,
        // it gets the variant ending in 2. Visibility comes from the setters, so they must run
        // before show().
        if (base_dialog_confirm.getVisibility() == View.VISIBLE) {
            base_dialog_cancel.setBackgroundResource(R.drawable.cancel_rectangle_gray);
        } else {
            base_dialog_cancel.setBackgroundResource(R.drawable.cancel_rectangle_gray2);
        }
        if (base_dialog_cancel.getVisibility() == View.VISIBLE) {
            base_dialog_confirm.setBackgroundResource(R.drawable.confirm_rectangle_blue);
        } else {
            base_dialog_confirm.setBackgroundResource(R.drawable.confirm_rectangle_blue2);
        }
        mDialog.show();
    }

    public void dismiss() {
        // Only dismisses a dialog that is showing. Clearing the reference afterwards makes later
        // isShowing() calls return false, and show() then needs a fresh builder().
        if (mDialog != null && isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public DialogBuilder builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_dialog, null);
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        // set can't cancelable when touch outside
        mDialog.setCanceledOnTouchOutside(false);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        mDialog.addContentView(view, params);
        base_dialog_title = (TextView) view.findViewById(R.id.base_dialog_title);
        base_dialog_msg = (TextView) view.findViewById(R.id.base_dialog_msg);
        base_dialog_confirm = (Button) view.findViewById(R.id.base_dialog_confirm);
        base_dialog_cancel = (Button) view.findViewById(R.id.base_dialog_cancel);
        // Both buttons route to onClick here, which tells them apart by view id.
        base_dialog_confirm.setOnClickListener(this);
        base_dialog_cancel.setOnClickListener(this);
        mDialog.setContentView(view);
        return DialogBuilder.this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_dialog_confirm:
                if (mPositiveBtnClickListener != null) {
                    // The listener runs before dismiss, so it receives the live dialog and its
                    // button constant.
                    mPositiveBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                    dismiss();
                } else {
                    dismiss();
                }
                break;
            case R.id.base_dialog_cancel:
                // cancel dialog when click cancel btn default
                if (mNegativeBtnClickListener != null) {
                    mNegativeBtnClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                } else {
                    dismiss();
                }
                break;
        }
    }

}
