/*
 * Edits a personal signature of at most 2000 characters and hands it back to the caller. initView
 * fills the editor from the "signature" extra and shows how many characters remain. It then passes
 * the same limit to setFilters and to a UserDataInputListener, which drives the counter label
 * through a UserDataInputHandler. The Save title button returns the text under key "signature"
 * with result code 24.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velderen.R;
import com.velderen.base.BaseActivity;
import com.velderen.handler.UserDataInputHandler;
import com.velderen.listener.UserDataInputListener;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mysignature_input)
public class MySignatureInputActivity extends BaseActivity{
    @ViewInject(R.id.user_data_signature) EditText mySignatureEdit ;
    @ViewInject(R.id.user_data_text_count) TextView textCount ;
    /**
     * Character limit shared by the filter, the change listener and the remaining-count label.
     */
    int count = 2000 ;
    @Override
    protected void initView() {
        String signature = getIntent().getStringExtra("signature") ;
        if (!isEmpty(signature)){
            mySignatureEdit.setText(signature);
            int len = getEdtText(mySignatureEdit).trim().length();
            // Places the cursor at the trimmed length, which is the end of the text unless the
            // signature ends in whitespace.
            mySignatureEdit.setSelection(len);
            // Remaining count; a 30-character signature shows 1970. With no incoming signature,
            // the label keeps whatever the layout sets.
            textCount.setText((count - len) + "");
        }
        setFilters(mySignatureEdit , count) ;
        // The listener is added after setText, so prefilling does not fire it and the first
        // counter value comes from the branch above.
        mySignatureEdit.addTextChangedListener(new UserDataInputListener(new UserDataInputHandler(textCount) , count)) ;

    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setMiddleTitleText("个性签名")
                .setRightText("保存")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String signature = getEdtText(mySignatureEdit) ;
                        Bundle bundle = new Bundle() ;
                        bundle.putString("signature" , signature);
                        getResult(24 , bundle);
                    }
                }).build();
    }
}
