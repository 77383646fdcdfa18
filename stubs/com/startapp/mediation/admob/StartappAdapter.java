package com.startapp.mediation.admob;

import android.content.Context;

import com.startapp.sdk.adsbase.StartAppSDK;

/** Stand-in for the StartApp AdMob adapter: starts the StartApp SDK once per app id. */
public class StartappAdapter {
    private static String initializedAppId;

    public static synchronized void initializeIfNecessary(Context context, String appId, boolean returnAdsEnabled) {
        if (appId != null && !appId.equals(initializedAppId)) {
            StartAppSDK.init(context, appId, returnAdsEnabled);
            initializedAppId = appId;
        }
    }
}
