/*
 * Singleton helpers: an API-level check against Android 6 (API 23, M) and a plain AdRequest.
 * getRequest ignores its context and adds no extras.
 */
package com.jh.adapters;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.ads.AdRequest;

public class VkD {
    private static final VkD instance = new VkD();

    public static VkD getInstance() {
        return instance;
    }

    public boolean isUnderAndroid6() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public AdRequest getRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
