/*
 * Checks that makeMd5 turns alternating key and value arguments into a key-sorted map with a
 * signature entry added. The signature must equal an MD5 computed here independently.
 */
package com.velderen.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

/**
 * The request signature every form post carries (net/OkHttpManager): md5 of the pairs in key order
 * plus the salt, lower-case hex.
 */
public class MD5UtilTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // "%032x" keeps the leading zeros that BigInteger drops, so the hex string always has 32
        // characters.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signsThePairsInKeyOrder() throws Exception {
        Map<String, String> body = MD5Util.getmInstance().makeMd5("token", "t1", "page", "2", "city", "shenzhen");

        // "signature" sorts between "page" and "token", which shows the returned map as a whole is
        // ordered by key.
        assertEquals(Arrays.asList("city", "page", "signature", "token"), new ArrayList<>(body.keySet()));
        assertEquals("2", body.get("page"));
        assertEquals(md5("cityshenzhenpage2tokent1YOUR_SIGN_SALT"), body.get("signature"));
    }
}
