/*
 * Writes the Integer carried by a what-1 message into the given TextView as text; other what
 * values change nothing.
 */
package com.velderen.handler;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class FeedbackInputHandler extends Handler {
    TextView tv;
    public FeedbackInputHandler(TextView tv) {
        this.tv = tv;
    }
    @Override
    public void handleMessage(Message msg) {
        if(msg.what==1){
            int len=(int)msg.obj;
            tv.setText(len+"");
        }
    }
}
