/*
 * Small string helpers: appendUnit turns a null value into an empty string before adding the unit,
 * and formatUrl trims a link.
 */
package com.lordevel.app.util;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 数值后加单位，如 "1000" 和 "元" 为 "1000元"
     */
    public static String appendUnit(String value, String unit) {
        return ConcatUtils.concat(NullSafeUtils.nullToEmpty(value), unit);
    }

    /**
     * 去掉链接首尾的空白
     */
    public static String formatUrl(String url) {
        return url.trim();
    }

}
