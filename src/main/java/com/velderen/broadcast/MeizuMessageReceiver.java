/*
 * Subclasses MeizuPushReceiver without overrides, so all handling is inherited.
 */
package com.velderen.broadcast;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuMessageReceiver extends MeizuPushReceiver {
}
