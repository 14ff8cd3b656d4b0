/*
 * Builds a signed parameter map. String arguments are paired into keys and values and sorted by
 * MapKeyComparatorUtil. Each key and value is concatenated in that order and a fixed suffix is
 * appended. The result is MD5-hashed into 32 lowercase hex characters and added under "signature".
 * getmInstance returns a fresh object each time. stringBuffer is never cleared, so each instance
 * should sign only once.
 */
package com.velderen.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * desc 32位的签名
 */

public class MD5Util {

    private MessageDigest mDigest;
    /**
     * Accumulates the text to sign across calls on the same instance.
     */
    private StringBuffer stringBuffer;

    private MD5Util() {

        try {
            stringBuffer = new StringBuffer();
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static MD5Util getmInstance() {
        return new MD5Util();
    }

    public Map<String, String> makeMd5(String... params) {
        String signStr;
        String signature;
        Map<String, String> bodyParams;
        // With no arguments the signature covers only the suffix, and the map holds just
        // "signature".
        if ((params.length) <= 0) {
            bodyParams = new HashMap<>();
            stringBuffer.append("YOUR_SIGN_SALT");
            signStr = stringBuffer.toString();
            signature = md5Mode1(signStr);
            bodyParams.put("signature", signature);
            return bodyParams;
        } else {
            bodyParams = makeMap(params);
            Set<Map.Entry<String, String>> entrys = bodyParams.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                stringBuffer.append(entry.getKey()).append(entry.getValue());
            }
            stringBuffer.append("YOUR_SIGN_SALT");
            signStr = stringBuffer.toString();
            signature = md5Mode1(signStr);
            bodyParams.put("signature", signature);
            return bodyParams;
        }
    }


    private Map<String, String> makeMap(String... params) {
        Map<String, String> bodyParams = new HashMap<>();
        String key = "";
        String value = "";
        for (int i = 0; i < params.length; i++) {
            // Even indices set the key and odd ones the value, with a put after every element.
            // ("a","1","b","2") passes through a→"", a→"1", b→"1", b→"2". With an odd count,
            // ("a","1","b") leaves b→"1".
            if (i % 2 == 0) {
                key = params[i];
            } else {
                value = params[i];
            }
            bodyParams.put(key, value);
        }
        return sortMapByKey(bodyParams);
    }


    private Map<String, String> sortMapByKey(Map<String, String> bodyParams) {
        // Order and equality of keys come from MapKeyComparatorUtil, so keys it treats as equal
        // merge into one entry.
        Map<String, String> sortMap = new TreeMap<>(new MapKeyComparatorUtil());
        sortMap.putAll(bodyParams);
        return sortMap;
    }


    public String md5Mode1(String sign) {
        char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                'f'};
        // getBytes uses the default charset. digest() also resets mDigest for the next hash.
        byte[] btInput = sign.getBytes();
        mDigest.update(btInput);
        byte[] md = mDigest.digest();
        int j = md.length;
        char str[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte byte0 = md[i];
            // High nibble then low nibble, so 0x3f gives "3f". The byte is sign-extended to int,
            // but the mask keeps four bits: 0xF3 (-13) still yields 'f'.
            str[k++] = DIGITS_LOWER[byte0 >>> 4 & 0xf];
            str[k++] = DIGITS_LOWER[byte0 & 0xf];
        }
        String signResult = new String(str).toLowerCase();
        return signResult;
    }


    private String md5Mode2(String string) {
        // Null or empty input gives "". Otherwise each byte becomes two hex digits, with a single
        // digit padded by "0", e.g. 0x0a gives "0a".
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        byte[] bytes = mDigest.digest(string.getBytes());
        String result = "";
        for (byte b : bytes) {
            String temp = Integer.toHexString(b & 0xff);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            result += temp;
        }
        return result;
    }

}
