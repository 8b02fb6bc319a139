package com.dalnolia.dispatcher.util;

import java.util.regex.Pattern;

public class ValidateUtils {
    /**
     * A mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    public static boolean isEmptyText(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmptyText(String text) {
        return !isEmptyText(text);
    }

    public static boolean isValidMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
