package com.applovin.impl.sdk.utils;

import android.os.Bundle;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public class BundleUtils {
    public static String getString(String key, Bundle bundle) {
        return bundle != null ? bundle.getString(key) : null;
    }
}
