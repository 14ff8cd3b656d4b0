package com.velderen.utils;

import java.util.Comparator;

/**
 * 参数排序: orders the request parameter keys in ascending string order, so that the signature
 * of {@link MD5Util} is built over the keys in a fixed order.
 */
public class MapKeyComparatorUtil implements Comparator<String> {

    @Override
    public int compare(String key1, String key2) {
        return key1.compareTo(key2);
    }
}
