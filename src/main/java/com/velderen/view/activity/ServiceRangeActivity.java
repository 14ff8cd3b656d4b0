/*
 * Edits the current user's service range in a text box limited to 60 characters, with a counter
 * showing how many characters are left. The stored value pre-fills the box. The title bar's save
 * button returns the text to the caller under "serviceRange" through getResult with code 13.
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

@ContentView(R.layout.fragment_setting_service_range)
public class ServiceRangeActivity extends BaseActivity {
    @ViewInject(R.id.service_range_count)
    TextView service_range_count;
    @ViewInject(R.id.service_range_edt)
    EditText service_range_edt;
    @Override
    protected void initView() {
        // The counter starts from the stored text, for example 12 stored characters show 48. When
        // nothing is stored, the counter keeps its layout text.
        String cope = querCurrentTable().getServesCope();
        if (!isEmpty(cope)) {
            service_range_edt.setText(cope);
            int len = getEdtText(service_range_edt).length();
            // Puts the cursor at the end of the pre-filled text.
            service_range_edt.setSelection(len);
            service_range_count.setText((60 - len) + "");

        }
        // The limit 60 is written three times here, in the counter sum, the filter and the
        // listener. The three values are kept equal so the shown count matches the real limit.
        setFilters(service_range_edt, 60);
        service_range_edt.addTextChangedListener(new UserDataInputListener(new UserDataInputHandler(service_range_count), 60));
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("服务范围").setRightText("保存").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("serviceRange", getEdtText(service_range_edt));
                // Code 13 and the key "serviceRange" are how the caller recognises this result.
                getResult(13, bundle);
            }
        }).build();
    }
}
