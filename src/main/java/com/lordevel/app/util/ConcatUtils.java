/*
 * Joins any objects through one shared StringBuffer; synchronized because every call clears and
 * refills it, and a null argument appends as "null".
 */
package com.lordevel.app.util;

public class ConcatUtils {

    private static StringBuffer buffer = new StringBuffer();

    public synchronized static String concat(Object... str) {
        buffer.setLength(0);
        for (Object s : str) {
            buffer.append(s);
        }
        return buffer.toString();
    }

}
