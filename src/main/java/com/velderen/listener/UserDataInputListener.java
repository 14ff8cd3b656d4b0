package com.velderen.listener;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the characters left in a profile text field (max minus the current length) and sends
 * the number to the handler as Message(what = 1, obj = Integer).
 */
public class UserDataInputListener implements TextWatcher {
    private Handler handler;
    private int max;//最多可输入的字数

    public UserDataInputListener(Handler handler, int max) {
        this.handler = handler;
        this.max = max;
    }

    /**
     * The fields without an explicit limit (service time, service remarks) take 60 characters.
     */
    public UserDataInputListener(Handler handler) {
        this(handler, 60);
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
        msg.obj = max - s.length();
        handler.sendMessage(msg);
    }
}
