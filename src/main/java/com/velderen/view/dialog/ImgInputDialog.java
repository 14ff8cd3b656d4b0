/*
 * Wraps a Dialog whose view is inflated in builder(). The image and text field found there are
 * kept in fields for setImgUrl and onClick to use later. The instance itself listens to both
 * buttons, and subclasses receive the entered link by implementing getInputText.
 */
package com.velderen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.velderen.utils.GlideUtils;
import com.velderen.view.activity.R;

/**
 * Shown after an introduction image was uploaded: the image and a field for the website it links
 * to. Confirm hands the trimmed text (possibly empty) to getInputText and closes; cancel just
 * closes. builder() must run before setImgUrl and show.
 */
public abstract class ImgInputDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;

    private ImageView dialog_imginput_img;
    private EditText dialog_imginput_edt;

    public ImgInputDialog(Context context) {
        this.mContext = context;
    }

    /**
     * @param input 图片链接的网址
     */
    public abstract void getInputText(String input);

    public ImgInputDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_img_input, null);
        dialog_imginput_img = view.findViewById(R.id.dialog_imginput_img);
        dialog_imginput_edt = view.findViewById(R.id.dialog_imginput_edt);
        Button dialog_imginput_confirm = view.findViewById(R.id.dialog_imginput_confirm);
        Button dialog_imginput_cancel = view.findViewById(R.id.dialog_imginput_cancel);
        dialog_imginput_confirm.setOnClickListener(this);
        dialog_imginput_cancel.setOnClickListener(this);
        // Touches outside the dialog do not close it, so the buttons are its own way to close.
        mDialog = new Dialog(mContext, R.style.custom_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * @param imgUrl 已上传图片的地址
     */
    public ImgInputDialog setImgUrl(String imgUrl) {
        // The image is loaded into the view found by builder(), through the shared GlideUtils
        // instance.
        GlideUtils.getInstance().loadImage(mContext, imgUrl, dialog_imginput_img);
        return this;
    }

    public void show() {
        // Before builder() mDialog is null and show does nothing. The isShowing checks here and in
        // dismiss make repeated calls harmless.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id; a view with any other id is ignored.
        switch (v.getId()) {
            case R.id.dialog_imginput_confirm:
                // The callback runs before the dialog closes, and trimming turns whitespace-only
                // input into an empty string.
                getInputText(dialog_imginput_edt.getText().toString().trim());
                dismiss();
                break;
            case R.id.dialog_imginput_cancel:
                dismiss();
                break;
        }
    }
}
