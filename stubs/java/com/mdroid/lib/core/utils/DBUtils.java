package com.mdroid.lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the mdroid core library's DBUtils: a string key-value store kept across restarts,
 * here in SharedPreferences. init must run first (App.onCreate does it).
 */
public class DBUtils {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("db_utils", Context.MODE_PRIVATE);
    }

    public static String read(String key) {
        return sPreferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void write(String key, String value) {
        if (value == null) {
            sPreferences.edit().remove(key).apply();
        } else {
            sPreferences.edit().putString(key, value).apply();
        }
    }
}
