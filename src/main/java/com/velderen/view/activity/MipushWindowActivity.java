/*
 * Handles a tapped push notification through the Umeng click activity, turns its custom JSON
 * payload into extras and passes control to MenuActivity, then finishes. onMessage parses the
 * "body" extra into a UMessage, and analysis reads the payload's type to choose the pushid and
 * beans that MenuActivity's offLinePushJump acts on.
 */
package com.velderen.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.velderen.bean.PushDemandBean;
import com.velderen.bean.PushMovable;
import com.velderen.bean.PushSignUpBean;
import com.velderen.db.CurrentUserDb;
import com.velderen.db.DbManagement;
import com.velderen.utils.GsonUtils;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushWindowActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        try {
            JSONObject jsonObject = new JSONObject(body);
            UMessage uMessage = new UMessage(jsonObject);
            analysis(uMessage);
        } catch (JSONException e) {
            // A malformed body is only logged: MenuActivity is not started and this activity stays
            // open.
            e.printStackTrace();
        }
    }

    private void analysis(UMessage uMessage) {
        // The payload is first read as PushDemandBean only to get its type; types 2 and 3 parse
        // the same JSON again into their own beans.
        PushDemandBean bean = GsonUtils.getmInstance().parseJsonToBean(uMessage.custom, PushDemandBean.class);
        Intent intent = new Intent(this, MenuActivity.class);
        Bundle bundle = new Bundle();
        // Types "0" to "3" become the same pushid strings. For "1", data is added only when a
        // token exists, so a logged-out user gets an empty bundle, as does any other type.
        if (bean.getType().equals("0")) {
            //系统信息
            bundle.putString("pushid", "0");
            intent.putExtras(bundle);
        } else if (bean.getType().equals("1")) {
            //需求
            if (!isTokenEmpty()) {
                bundle.putString("pushid", "1");
                bundle.putSerializable("demand", bean);
                bundle.putString("sound", uMessage.sound);
            }
        } else if (bean.getType().equals("2")) {
            //活动预告
            PushMovable movable = GsonUtils.getmInstance().parseJsonToBean(uMessage.custom, PushMovable.class);
            bundle.putSerializable("movable", movable);
            bundle.putString("pushid", "2");
        } else if (bean.getType().equals("3")) {
            //报名
            PushSignUpBean signUpBean = GsonUtils.getmInstance().parseJsonToBean(uMessage.custom, PushSignUpBean.class);
            bundle.putString("pushid", "3");
            bundle.putString("supdemid", signUpBean.getSupdemid());
        }
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing hands control to MenuActivity and keeps this screen out of the back stack.
        finish();
    }

    //token是否为空
    private boolean isTokenEmpty() {
        // A null or empty token counts as logged out.
        String token = DbManagement.getInstance().query(CurrentUserDb.class).getToken();
        return token == null || token.equals("");
    }
}
