/*
 * Checks a mobile number against a precompiled pattern anchored at both ends, so spaces or a
 * leading + make it fail.
 */
package com.lordevel.app.util;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneValidator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 11 位、以 1 开头的数字；null 不合格
     */
    public static boolean isValid(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

}
