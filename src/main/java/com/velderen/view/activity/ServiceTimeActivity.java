/*
 * Edits the current user's service time, limited to count characters, with a counter of characters
 * left. The box is pre-filled from the stored value. The title bar's save button returns the text
 * under "serviceTime" through getResult with code 15.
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

@ContentView(R.layout.fragment_setting_service_time)
public class ServiceTimeActivity extends BaseActivity {
    @ViewInject(R.id.service_time_count)
    TextView service_time_count;
    @ViewInject(R.id.service_time_edt)
    EditText service_time_edt;


    /**
     * Maximum length shared by the filter and the counter sum, for example 60 - 8 stored
     * characters shows 52.
     */
    int count = 60;

    @Override
    protected void initView() {
        String time = querCurrentTable().getServesTime();
        if (!isEmpty(time)) {
            service_time_edt.setText(time);
            int len = getEdtText(service_time_edt).length();
            // Puts the cursor at the end of the pre-filled text.
            service_time_edt.setSelection(len);
            service_time_count.setText((count - len) + "");
        }
        setFilters(service_time_edt, count);
        // As in ServiceRemarksActivity, the listener is built without a limit argument.
        service_time_edt.addTextChangedListener(new UserDataInputListener(new UserDataInputHandler(service_time_count)));
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("服务时间").setRightText("保存").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("serviceTime", getEdtText(service_time_edt));
                // Code 15 and the key "serviceTime" are how the caller recognises this result.
                getResult(15, bundle);
            }
        }).build();
    }
}
