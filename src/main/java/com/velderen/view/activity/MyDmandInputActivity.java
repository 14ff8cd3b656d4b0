/*
 * Edits the user's resource-demand text with a 2000-character limit and a live count of remaining
 * characters. When 保存 is pressed, the text goes back under "demand" through getResult with code
 * 26.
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

/**
 * 功能：我的需求输入界面
 */

@ContentView(R.layout.activity_mydemand_inout)
public class MyDmandInputActivity extends BaseActivity {

    @ViewInject(R.id.user_data_demand)
    EditText myDemandEdit;

    @ViewInject(R.id.user_data_demand_text_count)
    TextView textCount;

    /**
     * Serves both as the input filter limit and as the base for the remaining-count display.
     */
    int count = 2000;
    @Override
    protected void initView() {

        String myDemand = getIntent().getStringExtra("demand");

        if (!isEmpty(myDemand)){
            myDemandEdit.setText(myDemand);
            int len = getEdtText(myDemandEdit).trim().length();
            myDemandEdit.setSelection(len);
            // The remaining count uses the trimmed length, so a 30-character demand shows 1970.
            textCount.setText(""+(count-len));
        }
        setFilters(myDemandEdit,count);
        myDemandEdit.addTextChangedListener(new UserDataInputListener(
                new UserDataInputHandler(textCount), count));
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this).setLeftImageRes(R.mipmap.jiantou).setLeftTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitleText("资源需求").setRightText("保存").setRightTextOrImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the text as typed, without trimming. The back arrow only closes the
                // screen.
                String demand = getEdtText(myDemandEdit);
                Bundle bundle = new Bundle();
                bundle.putString("demand",demand);
                getResult(26,bundle);
            }
        }).build();
    }
}
