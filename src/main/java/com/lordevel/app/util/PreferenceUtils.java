/*
 * Saves a map into a named private SharedPreferences file and reads the whole file back as a map.
 */
package com.lordevel.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences同步读取存取
 */
public class PreferenceUtils {

    /**
     * 保存到本地配置文件
     */
    public static void saveToPreferences(Map<String, Object> data, Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> keySet = data.keySet();
        for (String key : keySet) {
            // Every value is stored as its toString, so a loaded map holds Strings whatever types
            // went in; each value must be non-null.
            editor.putString(key, data.get(key).toString());
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    /**
     * 从配置文件读取
     */
    public static Map<String, Object> loadFromPreferences(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        return (Map<String, Object>) sharedPreferences.getAll();
    }

}
