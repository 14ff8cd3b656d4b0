/*
 * Checks whether a string is a web address with an http or https scheme.
 */
package com.velderen.utils;

import android.util.Patterns;

/**
 * URL 校验
 */
public class URLUtils {

    /**
     * 是否是合法的 http/https 网址
     */
    public static boolean isUrlLegal(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://"))
                && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}
