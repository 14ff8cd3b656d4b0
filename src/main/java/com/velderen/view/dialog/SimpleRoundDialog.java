/*
 * Shows a full-screen dialog that the user cannot cancel, holding a round progress view and a
 * percentage label. buildLoadingDialog inflates the layout and creates the dialog once, and it
 * must run before the progress setter, the progress getter or show. dismissLoadingDialog drops the
 * dialog, so showing it again needs another build. The setters return this, so calls can be
 * chained after the build.
 */
package com.velderen.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velderen.view.activity.R;
import com.velderen.view.custom.SimpleRoundProgress;

public class SimpleRoundDialog {

    private Context mContext;
    private Dialog mDialog;

    private SimpleRoundProgress dialog_simple_round;
    private TextView dialog_simple_round_progrss;
    private View view;

    public SimpleRoundDialog(Context context) {
        this.mContext = context;
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }

    /**
     * When a dialog already exists this does nothing, so repeated builds keep the current
     * progress. The window is stretched to MATCH_PARENT on both axes, and neither the back key nor
     * a touch outside closes it, only dismissLoadingDialog does.
     */
    public SimpleRoundDialog buildLoadingDialog() {
        if (mDialog == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dialog_simpleround, null);
            dialog_simple_round = view.findViewById(R.id.dialog_simple_round);
            dialog_simple_round.setMax(100);
            dialog_simple_round_progrss = view.findViewById(R.id.dialog_simple_round_progrss);
            mDialog = new Dialog(mContext, R.style.custom_dialog);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setContentView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            Window window = mDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(wlp);
            window.setWindowAnimations(R.style.popup_window_anim);
        }
        return this;
    }



    /**
     * The build sets the maximum to 100, so the value reads as a percentage: 42 fills 42/100 of
     * the ring and the label shows "42%". The label prints any value exactly as given.
     */
    public SimpleRoundDialog setSimpleRoundProgress(int progress){
        dialog_simple_round.setProgress(progress);
        dialog_simple_round_progrss.setText(progress+"%");
        return this;
    }

    public int getSimpleRoundProgress(){
        return dialog_simple_round.getProgress();
    }


    public void showLoadingDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mDialog != null && isShowing()) {
            mDialog.dismiss();
            // Clearing the field makes the next buildLoadingDialog create a new dialog and view,
            // and isShowing needs that build first.
            mDialog = null;
        }
    }
}
