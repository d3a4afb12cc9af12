/*
 * Stores and reads settings in one private SharedPreferences file. put picks the typed setter from
 * the runtime class of the value, and get picks the getter from the class of the default. A key
 * should therefore be read with a default of the same type it was stored with.
 */
package com.drabetro.zzrb.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置项的SharedPreferences存取，值的类型由传入的值或默认值决定
 */
public class SPUtil {
    public static final String FILE_NAME = "zzrb_setting";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存 String、Integer、Boolean、Float、Long，其它类型按 toString 保存
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // Other types are stored as their toString text; for example, a Double 1.5 becomes
            // "1.5" and comes back as a String.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * 读取，默认值的类型决定读取方式
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // String, null and any other default fall through to getString; a null default gives null
        // when the key is missing.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }
}
