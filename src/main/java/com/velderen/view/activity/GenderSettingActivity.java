/*
 * Gender picker that marks the current user's stored gender and returns a new choice to the
 * caller. Each option tap marks its row and passes a Bundle with only a "gender" key to getResult
 * with code 7. The back button sends the gender read at start, so leaving without a choice returns
 * the old value.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velderen.R;
import com.velderen.base.BaseActivity;
import com.velderen.db.CurrentUserDb;
import com.velderen.utils.TitleBuilder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_gender)
public class GenderSettingActivity extends BaseActivity {

    @ViewInject(R.id.gender_male_layout)
    RelativeLayout gender_male_layout;

    @ViewInject(R.id.gender_female_layout)
    RelativeLayout gender_female_layout;

    @ViewInject(R.id.gender_no_display_layout)
    RelativeLayout gender_no_display_layout;


    @ViewInject(R.id.gender_male_img)
    ImageView gender_male_img;

    @ViewInject(R.id.gender_female_img)
    ImageView gender_female_img;

    @ViewInject(R.id.gender_no_display_img)
    ImageView gender_no_display_img;

    /**
     * Reused for every result; each path clears it before filling it.
     */
    private Bundle bundle = new Bundle();

    /**
     * Stays empty when there is no current user row, so back then returns an empty gender.
     */
    private String sex = "";

    @Override
    protected void initView() {
        CurrentUserDb currentUserDb = querCurrentTable();
        // Without a current user row, no mark is set on any option.
        if (currentUserDb != null) {
            sex = currentUserDb.getGender();

            if (!isEmpty(sex)) {
                if (sex.equals("男")) {
                    gender_male_img.setBackgroundResource(R.mipmap.checked_yuanxing);
                    gender_female_img.setBackgroundResource(R.mipmap.check_yuanxing);
                    gender_no_display_img.setBackgroundResource(R.mipmap.check_yuanxing);
                } else if (sex.equals("女")) {
                    gender_female_img.setBackgroundResource(R.mipmap.checked_yuanxing);
                    gender_no_display_img.setBackgroundResource(R.mipmap.check_yuanxing);
                    gender_male_img.setBackgroundResource(R.mipmap.check_yuanxing);
                } else {
                    gender_no_display_img.setBackgroundResource(R.mipmap.checked_yuanxing);
                    gender_male_img.setBackgroundResource(R.mipmap.check_yuanxing);
                    gender_female_img.setBackgroundResource(R.mipmap.check_yuanxing);
                }
            } else {
                gender_male_img.setBackgroundResource(R.mipmap.check_yuanxing);
                gender_female_img.setBackgroundResource(R.mipmap.check_yuanxing);
                gender_no_display_img.setBackgroundResource(R.mipmap.check_yuanxing);
            }
        }

        setOnClikListener(gender_male_layout, gender_female_layout, gender_no_display_layout);
    }

    @Override
    protected void widgetClick(int v) {
        switch (v) {
            case R.id.gender_male_layout:
                gender_male_img.setBackgroundResource(R.mipmap.checked_yuanxing);
                gender_female_img.setBackgroundResource(R.mipmap.check_yuanxing);
                gender_no_display_img.setBackgroundResource(R.mipmap.check_yuanxing);
                // Clearing first leaves "gender" as the only key the caller receives.
                bundle.clear();
                bundle.putString("gender", "男");
                // The result is sent right after the tap; the screen does not wait for a confirm
                // step.
                getResult(7, bundle);
                break;
            case R.id.gender_female_layout:
                gender_female_img.setBackgroundResource(R.mipmap.checked_yuanxing);
                gender_no_display_img.setBackgroundResource(R.mipmap.check_yuanxing);
                gender_male_img.setBackgroundResource(R.mipmap.check_yuanxing);
                bundle.clear();
                bundle.putString("gender", "女");
                getResult(7, bundle);
                break;
            case R.id.gender_no_display_layout:
                gender_no_display_img.setBackgroundResource(R.mipmap.checked_yuanxing);
                gender_male_img.setBackgroundResource(R.mipmap.check_yuanxing);
                gender_female_img.setBackgroundResource(R.mipmap.check_yuanxing);
                bundle.clear();
                bundle.putString("gender", "保密");
                getResult(7, bundle);
                break;
        }
    }

    @Override
    protected void setTitle() {
        new TitleBuilder(this)
                .setLeftImageRes(R.mipmap.jiantou)
                .setLeftTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns the gender loaded in initView, not the last tapped choice.
                        bundle.clear();
                        bundle.putString("gender", sex);
                        getResult(7, bundle);
                    }
                })
                .setMiddleTitleText("性别")
                .build();
    }
}
