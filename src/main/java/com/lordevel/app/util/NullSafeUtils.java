/*
 * Turns a null string into an empty one; other strings pass through.
 */
package com.lordevel.app.util;

/**
 * 防止空指针
 */
public class NullSafeUtils {

    public static String nullToEmpty(String string) {
        if (string == null) string = "";
        return string;
    }

}
