/*
 * Wraps one named SharedPreferences file with put and get methods chosen by the runtime type of
 * the value or default. Only one instance is cached. Requesting a different file name builds and
 * caches a new one, so alternating names recreates objects each time. Every write is committed at
 * once through one editor kept per instance.
 */
package com.velderen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velderen.app.BaseApplication;

import java.util.Map;

public class SharedPreferencesUtil {

    private static volatile SharedPreferencesUtil inctance;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private final String sptName;
    /**
     * The context comes from BaseApplication when the object is constructed.
     */
    private Context mContext = BaseApplication.getInstance().getContext();

    private SharedPreferencesUtil(String sptName) {
        this.sptName = sptName;
        sp = mContext.getSharedPreferences(sptName, Context.MODE_PRIVATE);

        editor = sp.edit();
    }

    public static SharedPreferencesUtil getInctance(String sptName) {
        SharedPreferencesUtil result = inctance;
        // The cache hit depends on the file name, not only on existence. The name is checked again
        // inside the lock so that two threads cannot both rebuild it.
        if (result == null || !TextUtils.equals(result.sptName, sptName)) {
            synchronized (SharedPreferencesUtil.class) {
                result = inctance;
                if (result == null || !TextUtils.equals(result.sptName, sptName)) {
                    result = new SharedPreferencesUtil(sptName);
                    inctance = result;
                }
            }
        }
        return result;
    }


    public String put(String key, Object obj) {
        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else {
            // Any other type, such as Double, is stored as its toString text.
            editor.putString(key, obj.toString());
        }
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
        return key;
    }

    public Object get(String key, Object obj) {
        // The default's type picks the getter, so get("n", 0) reads an int. A key stored under
        // another type makes the SharedPreferences getter throw ClassCastException.
        if (obj instanceof String) {
            return sp.getString(key, (String) obj);
        } else if (obj instanceof Integer) {
            return sp.getInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            return sp.getFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            return sp.getLong(key, (Long) obj);
        } else {
            // For other default types the default is not used; a missing key returns null.
            return sp.getString(key, null);
        }
    }


    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }


    public void clear() {
        editor.clear();
        editor.commit();
    }

    public Boolean contain(String key) {
        return sp.contains(key);
    }

    public Map<String, ?> getAll() {
        return sp.getAll();
    }

}
