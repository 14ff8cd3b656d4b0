package com.velderen.bean;

import java.io.Serializable;

/**
 * 活动推送 (推送 custom 的 JSON), 经 Bundle 传给 MovablePushActivity
 */
public class PushMovable implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
