/*
 * Formats doubles with DecimalFormat patterns. These give at most two decimals, exactly two, or
 * none, with default half-even rounding and default-locale symbols.
 */
package com.dalnolia.dispatcher.util;

import java.text.DecimalFormat;

public class NumberUtils {

    public static String formatDouble(double number) {
        // For example, 1.5 gives "1.5" and 2.0 gives "2".
        return new DecimalFormat("#.##").format(number);
    }

    public static String formatDouble2(double number) {
        // For example, 1.5 gives "1.50".
        return new DecimalFormat("0.00").format(number);
    }

    /**
     * Half-even rounding means 2.5 gives "2" and 3.5 gives "4".
     */
    public static String formatDouble0(double number) { return new DecimalFormat("#").format(number);
    }
}
