package com.velderen.utils;

import java.util.regex.Pattern;

/**
 * 手机号格式工具 (mainland China mobile numbers: 11 digits starting with 13-19).
 */
public class NumberFormatUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 验证手机号格式, e.g. "13800138000" is valid; spaces are not allowed.
     */
    public static boolean isVerificationNo(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }

    /**
     * 隐藏手机号中间四位: "13800138000" becomes "138****8000". A value shorter than 11
     * characters (or null) is returned unchanged.
     */
    public static String phoneNumberSub(String number) {
        if (number == null || number.length() < 11) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(7);
    }
}
