/*
 * Subclasses the HMS PushReceiver without overrides, so all handling is inherited.
 */
package com.velderen.broadcast;

import com.huawei.hms.support.api.push.PushReceiver;

public class HuaWeiMessageReceiver extends PushReceiver {
}
