/*
 * Wraps one private SharedPreferences file, calmezo_prefs, with static getters and setters for
 * strings, booleans, ints and floats. Every edit uses apply, which updates memory at once and
 * writes to disk in the background.
 */
package ru.calmezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's shared preferences. The forms without a Context use the
 * application context. Putting a null string removes the key.
 */
public class Prefs {

    private static final String PREFS_NAME = "calmezo_prefs";

    private static SharedPreferences get(Context context) {
        // Going through the application context means any Context, Activity or not, reaches the
        // same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key gives null.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        if (value == null) {
            get(context).edit().remove(key).apply();
        } else {
            get(context).edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Needs App.onCreate to have run, because App.getContext is null until then.
     */
    public static int getInt(String key, int defValue) {
        return get(App.getContext()).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        get(App.getContext()).edit().putInt(key, value).apply();
    }

    /**
     * Stored as a float, since SharedPreferences has no double.
     */
    public static float getDouble(String key, float defValue) {
        // Callers pass and get back a float, so only about seven significant digits survive.
        return get(App.getContext()).getFloat(key, defValue);
    }

    public static void putDouble(String key, float value) {
        get(App.getContext()).edit().putFloat(key, value).apply();
    }
}
