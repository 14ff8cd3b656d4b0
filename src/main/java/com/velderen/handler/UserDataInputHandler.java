package com.velderen.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Posts the count carried in a message into the given TextView.
 */
public class UserDataInputHandler extends Handler {
    TextView tv;
    public UserDataInputHandler(TextView tv) {
        this.tv = tv;
    }

    @Override
    public void handleMessage(Message msg) {

        if(msg.what==1){
            // obj must be an Integer; null or any other type throws at this cast.
            int len=(int)msg.obj;
            tv.setText(len+"");
        }
    }
}
