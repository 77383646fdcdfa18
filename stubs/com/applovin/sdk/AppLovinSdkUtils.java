package com.applovin.sdk;

import android.text.TextUtils;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public class AppLovinSdkUtils {
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }
}
