/*
 * Shows four switches for the user's business type, pre-checked from the stored type string.
 * Turning one on saves that single label to the current-user table and hands it back through
 * getResult with code 9. The back arrow instead sends and re-saves the type that was read when the
 * screen opened.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.velderen.base.BaseActivity;
import com.velderen.db.CurrentUserDb;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description:修改业务类型的界面
 */
@ContentView(R.layout.fragment_business_type)
public class BusinessTypeActivity extends BaseActivity {

    @ViewInject(R.id.business_lease_sell)
    Switch business_lease_sell;//买卖开关

    @ViewInject(R.id.business_lease_switch)
    Switch business_lease_switch;//租赁开关

    @ViewInject(R.id.business_service_switch)
    Switch business_service_switch;//服务开关

    @ViewInject(R.id.business_other_switch)
    Switch business_other_switch;//其他开关

    /**
     * All listeners share this bundle, and it is cleared before each use, so only one type key is
     * ever sent.
     */
    private Bundle bundle = new Bundle();
    private String type = "";

    @Override
    protected void initView() {

        // Matching uses contains, so one stored string can pre-check several switches; for
        // example, a value holding both 买卖 and 租赁 turns on the first two.
        CurrentUserDb user = querCurrentTable();
        type = user.getType();
        if (!isEmpty(type)) {
            if (type.contains("买卖")) {
                business_lease_sell.setChecked(true);
            }

            if (type.contains("租赁")) {
                business_lease_switch.setChecked(true);
            }

            if (type.contains("服务")) {
                business_service_switch.setChecked(true);
            }

            if (type.contains("其他")) {
                business_other_switch.setChecked(true);
            }
        }


    }

    @Override
    protected void initData() {

        business_lease_sell.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only turning a switch on acts; turning it off saves nothing. Each listener
                // stores just its own label, so with 买卖 and 租赁 stored, turning on 服务 replaces the
                // value with 服务 alone.
                if (isChecked) {
                    bundle.clear();
                    bundle.putString("type", "买卖");
                    save("买卖");
                    getResult(9, bundle);
                }
            }
        });

        business_lease_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bundle.clear();
                    bundle.putString("type", "租赁");
                    save("租赁");
                    getResult(9, bundle);
                }
            }
        });

        business_service_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bundle.clear();
                    bundle.putString("type", "服务");
                    save("服务");
                    getResult(9, bundle);
                }
            }
        });

        business_other_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bundle.clear();
                    bundle.putString("type", "其他");
                    save("其他");
                    getResult(9, bundle);
                }
            }
        });
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bundle.clear();
                        // The type field is set only in initView. The listeners pass literals to
                        // save, whose parameter shadows the field, so this sends the value loaded
                        // at start.
                        bundle.putString("type", type);
                        save(type);
                        getResult(9, bundle);
                    }
                })
                .setMiddleTitleText("业务类型").build();
    }
    /**
     * Writes the given label into the type column of CurrentUserDb, replacing what was there.
     */
    public void save(String type){
        mDbManagement.update(CurrentUserDb.class,"type",type);
    }
}
