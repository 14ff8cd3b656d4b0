/*
 * Edits the user's nickname, capped at 16 characters, and returns it to the caller. The editor is
 * prefilled from the record returned by querCurrentTable, and a BaseInputTextListener is tied to
 * the clear icon. Tapping the icon empties the field. The Done title button refuses an empty name
 * with a warning toast and otherwise returns it under key "nickname" with result code 5.
 */
package com.velderen.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velderen.R;
import com.velderen.base.BaseActivity;
import com.velderen.listener.BaseInputTextListener;
import com.velderen.utils.TitleBuilder;
import com.velderen.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_setting_nickname)
public class NickNameActivity extends BaseActivity{

    @ViewInject(R.id.setting_nickname_clear) ImageView clearImg ;
    @ViewInject(R.id.setting_nickname_edt) EditText settingNickname ;

    @Override
    protected void initView() {
        String nickName = querCurrentTable().getNickName() ;
        if (!isEmpty(nickName)){
            settingNickname.setText(nickName);
            // The clear icon is only made visible here when a stored name exists; from then on
            // BaseInputTextListener is handed the icon along with the editor.
            clearImg.setVisibility(View.VISIBLE);
        }
        // Runs whether or not a name was set; with no stored name the length is 0 and the cursor
        // sits at the start.
        settingNickname.setSelection(getEdtText(settingNickname).length());
        settingNickname.addTextChangedListener(new BaseInputTextListener(clearImg , settingNickname));
        // 16 is the nickname cap handed to setFilters; it is applied after the prefilled text is
        // set.
        setFilters(settingNickname , 16) ;
        setOnClikListener(clearImg);
    }

    @Override
    protected void widgetClick(int id) {
        switch (id){
            case R.id.setting_nickname_clear:
                settingNickname.setText("");
                break ;

        }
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
                .setMiddleTitleText("昵称")
                .setRightText("完成")
                .setRightTextOrImageListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickName = getEdtText(settingNickname) ;
                        // Checked before any result is built, so an empty nickname never leaves
                        // this screen.
                        if (isEmpty(nickName))
                            ToastUtils.warning("昵称不能为空哦") ;
                        else {
                            Bundle bundle = new Bundle() ;
                            bundle.putString("nickname" , nickName);
                            getResult(5 , bundle);
                        }
                    }
                });
    }
}
