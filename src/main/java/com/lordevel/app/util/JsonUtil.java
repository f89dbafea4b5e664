/*
 * Serialises a string map to JSON object text, creating a new Gson on each call.
 */
package com.lordevel.app.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Map转JSON
 */
public class JsonUtil {

    public static String toJsonString(Map<String, String> map) {
        return new Gson().toJson(map);
    }

}
