/*
 * Subclasses FileProvider without adding members, inheriting all its behavior.
 */
package com.velderen.provider;

import android.support.v4.content.FileProvider;

public class InstallationWeChatProvider extends FileProvider {

}
