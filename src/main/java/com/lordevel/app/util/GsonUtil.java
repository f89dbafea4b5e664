/*
 * Parses JSON text into an instance of the given class through one Gson instance shared by every
 * call.
 */
package com.lordevel.app.util;

import com.google.gson.Gson;

/**
 * JSON解析
 */
public class GsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> tClass) {
        return gson.fromJson(json, tClass);
    }

}
