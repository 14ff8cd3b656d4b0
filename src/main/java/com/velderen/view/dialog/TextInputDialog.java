/*
 * Shows a dialog with one text field and confirm and cancel buttons, and hands the trimmed text to
 * a listener the caller supplies. builder must run first: it creates the dialog, looks up the
 * field and buttons and registers this object as their click handler, and setInputEditText and
 * show depend on it. Confirm passes the text and then dismisses when a listener is set; cancel
 * only dismisses. Dismissing hides the keyboard and drops the dialog, so showing it again needs a
 * new builder call.
 */
package com.velderen.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velderen.view.activity.R;

public class TextInputDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private InputMethodManager imm;

    private EditText dialog_inputtext_edt;
    private Button dialog_inputtext_confirm;
    private Button dialog_inputtext_cancel;

    private Activity act;

    public TextInputDialog(Context context) {
        this.mContext = context;
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismiss() {
        if (isShowing() && mDialog != null) {
            // Hides the soft keyboard for the field's window so the keyboard opened for the field
            // does not outlive the dialog.
            imm.hideSoftInputFromWindow(dialog_inputtext_edt.getWindowToken(), 0);
            mDialog.dismiss();
            mDialog = null;
        }
    }

    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public String getInputEditText() {
        // Leading and trailing spaces are removed, so "  abc " yields "abc" and blank input yields
        // an empty string.
        return dialog_inputtext_edt.getText().toString().trim();
    }
    public TextInputDialog setInputEditText(String str) {
        // Null or empty strings leave the field's current text in place rather than clearing it.
        if(!TextUtils.isEmpty(str)){
            dialog_inputtext_edt.setText(str);
        }
        return this;
    }

    public TextInputDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text_input, null);
        // The input method service is fetched here because dismiss uses it to hide the keyboard.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setCanceledOnTouchOutside(false);

        mDialog.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog_inputtext_edt = view.findViewById(R.id.dialog_inputtext_edt);
        dialog_inputtext_confirm = view.findViewById(R.id.dialog_inputtext_confirm);
        dialog_inputtext_cancel = view.findViewById(R.id.dialog_inputtext_cancel);
        dialog_inputtext_confirm.setOnClickListener(this);
        dialog_inputtext_cancel.setOnClickListener(this);
        mDialog.setContentView(view);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_inputtext_cancel:
                dismiss();
                break;
            case R.id.dialog_inputtext_confirm:
                // Without a listener, confirm leaves the dialog open and the text unused.
                if (listener != null) {
                    listener.confirm(getInputEditText());
                    dismiss();
                }
                break;
        }
    }

    /**
     * Set through setOnClickListener; it may be null, which onClick checks before confirming.
     */
    private OnClickListener listener;

    public interface OnClickListener {
        void confirm(String text);
    }

    public TextInputDialog setOnClickListener(OnClickListener l) {
        this.listener = l;
        return this;
    }
}
