/*
 * Turns JSON text into objects with a single Gson instance held by one lazily created singleton.
 * parseJsonToBean maps a JSON object onto one class. jsonToArrayList reads the text as a JsonArray
 * first, then maps each element on its own.
 */
package com.velderen.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * JSON 解析工具 over one shared Gson instance.
 */
public class GsonUtils {

    private static volatile GsonUtils mInstance;
    private Gson mGson;

    private GsonUtils() {
        mGson = new Gson();
    }

    public static GsonUtils getmInstance() {
        if (mInstance == null) {
            synchronized (GsonUtils.class) {
                if (mInstance == null) {
                    mInstance = new GsonUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 将 JSON 对象解析为实体类
     */
    public <T> T parseJsonToBean(String json, Class<T> cla) {
        return mGson.fromJson(json, cla);
    }

    /**
     * 将 JSON 数组解析为实体类列表, e.g. "[{...},{...}]"
     */
    public <T> ArrayList<T> jsonToArrayList(String json, Class<T> cla) {
        ArrayList<T> list = new ArrayList<>();
        JsonArray array = mGson.fromJson(json, JsonArray.class);
        // Converting element by element with the concrete class avoids generic-type erasure, under
        // which a direct List<T> parse would produce maps; an empty array gives an empty list.
        for (JsonElement element : array) {
            list.add(mGson.fromJson(element, cla));
        }
        return list;
    }
}
