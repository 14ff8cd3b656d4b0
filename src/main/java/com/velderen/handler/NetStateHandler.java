package com.velderen.handler;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

public class NetStateHandler extends Handler {
    private RelativeLayout prompt_no_network;
    public NetStateHandler(RelativeLayout prompt_no_network) {
        this.prompt_no_network=prompt_no_network;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only these two what codes change the banner: the first shows it, the second hides it.
        // Other codes are ignored.
        if(msg.what==-1593835519){
            prompt_no_network.setVisibility(View.VISIBLE);
        }else if(msg.what==-1593835518){
            prompt_no_network.setVisibility(View.GONE);
        }
    }
}
