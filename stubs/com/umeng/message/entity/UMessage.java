/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage: a push message as the app's handlers,
 * service and MipushWindowActivity read it. Built from the message JSON as Umeng sends it, e.g.
 *   {"msg_id":"m1","display_type":"notification",
 *    "body":{"title":"…","text":"…","ticker":"…","sound":"realtime","builder_id":1,
 *            "after_open":"go_custom","custom":"{\"type\":\"1\",…}","url":"…","activity":"…"},
 *    "extra":{"key":"value"}}
 * ("custom" may also be a JSON object: its text is kept). Missing fields are "" (builder_id 0).
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 友盟推送消息。
 */
public class UMessage {
    /** 通知消息 */
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    /** 自定义消息（不显示通知） */
    public static final String DISPLAY_TYPE_CUSTOM = "custom";

    public String msg_id;
    /** notification / custom */
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String sound;
    public int builder_id;
    /** 点击后的动作：go_app / go_url / go_activity / go_custom */
    public String after_open;
    public String url;
    public String activity;
    /** 自定义内容（此应用里是 JSON 文本） */
    public String custom;
    /** 附加键值对 */
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type", DISPLAY_TYPE_NOTIFICATION);
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        sound = body.optString("sound");
        builder_id = body.optInt("builder_id", 0);
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
        custom = body.optString("custom");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }
}
