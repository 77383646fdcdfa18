/*
 * Every helper returns the default instead of throwing on null or unparsable input. Numbers are
 * trimmed before parsing, so " 7 " gives 7, while "7.5" gives the int default.
 */
package com.pdragon.common.utils;

import android.text.TextUtils;

/**
 * Parsing of online-config text with defaults.
 */
public class SVSOB {
    public static int QOFk(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float dl(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String Yi(String value, String defaultValue) {
        // Only null and "" fall back to the default; a blank " " is returned as it is.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String VkD(String value) {
        // Turns null into "" and returns any other value unchanged.
        return value == null ? "" : value;
    }
}
