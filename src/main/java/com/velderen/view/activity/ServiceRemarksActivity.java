/*
 * Edits the current user's service remarks, limited to count characters, with a counter of
 * characters left. The box is pre-filled from the stored remarks. Saving from the title bar
 * returns the text under "serviceRemarks" through getResult with code 17.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velderen.base.BaseActivity;
import com.velderen.handler.UserDataInputHandler;
import com.velderen.listener.UserDataInputListener;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_setting_service_remarks)
public class ServiceRemarksActivity extends BaseActivity {
    @ViewInject(R.id.service_remareks_count)
    TextView service_remareks_count;
    @ViewInject(R.id.service_remarks_edt)
    EditText service_remarks_edt;

    /**
     * Maximum length, used both for the input filter and for the remaining count. For example, 25
     * stored characters show 60 - 25 = 35.
     */
    int count = 60;

    @Override
    protected void initView() {
        String remarks = querCurrentTable().getServesRemarks();
        if (!isEmpty(remarks)) {
            service_remarks_edt.setText(remarks);
            int len = getEdtText(service_remarks_edt).length();
            // Puts the cursor at the end of the pre-filled text.
            service_remarks_edt.setSelection(len);
            service_remareks_count.setText((count-len)+"");
        }
        setFilters(service_remarks_edt,count);
        // Unlike ServiceRangeActivity, this listener is built without a limit argument, so only
        // the handler is passed.
        service_remarks_edt.addTextChangedListener(new UserDataInputListener(new UserDataInputHandler(service_remareks_count)));
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("服务备注").setRightText("保存").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("serviceRemarks", getEdtText(service_remarks_edt));
                // Code 17 and the key "serviceRemarks" are how the caller recognises this result.
                getResult(17, bundle);
            }
        }).build();
    }
}
