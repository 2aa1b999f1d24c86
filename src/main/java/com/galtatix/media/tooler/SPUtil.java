package com.galtatix.media.tooler;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtatix.media.GaltaTixBase;

/**
 * The app's preferences: the login token, the locally cropped header and flags by key.
 */
public class SPUtil {
    private static final String FILE_NAME = "galtatix";

    private static SharedPreferences sp() {
        return GaltaTixBase.iCtx().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String Token() {
        return sp().getString("token", "");
    }

    public static void setToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String handerPath() {
        return sp().getString("hander_path", "");
    }

    public static void setHanderPath(String path) {
        sp().edit().putString("hander_path", path).apply();
    }

    /**
     * Stores a String, Integer, Boolean, Float or Long; anything else is stored as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads the key as the type of its default, which is returned when the key is not stored.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }
}
