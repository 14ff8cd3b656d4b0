package com.velderen.listener;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the characters left in the demand content of ReleaseAnnouncementActivity (max 140) and
 * sends the number to the handler as Message(what = 1, obj = Integer).
 */
public class DemandContentCharsListener implements TextWatcher {
    private static final int MAX_LENGTH = 140;//需求内容最多字数
    private Handler handler;

    public DemandContentCharsListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //剩余可输入的字数
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = MAX_LENGTH - s.length();
        handler.sendMessage(msg);
    }
}
