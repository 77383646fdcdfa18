/*
 * A singleton wrapping one private SharedPreferences file. Every getter and setter looks the file
 * up again through the Context it is passed, so any Context of the app reaches the same values.
 * Setters use apply: later reads see the value at once, while the write to disk happens
 * asynchronously. A stored string, float or long keeps its type, so it must be read back with the
 * matching getter.
 */
package com.pdragon.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's values kept across launches, in one preferences file.
 */
public class SharedPreferencesUtil {
    public static final String PREFS_NAME = "pdragon_sp_util";
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * The name and mode are fixed, so the application context and any Activity of the app open the
     * same file.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences instead of returning the default.
     */
    public float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public void setFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
