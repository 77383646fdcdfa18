package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class MobileAds {
    public static final String VERSION = "23.0.0";
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    /**
     * Does nothing here; the SDK skips adapter initialization after it.
     */
    public static void disableMediationAdapterInitialization(Context context) {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    /** Initialization completes at once, with the SDK itself ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            final AdapterStatus ready = new AdapterStatus(AdapterStatus.State.READY);
            // Only this class's entry; the SDK also lists each adapter.
            listener.onInitializationComplete(new InitializationStatus(
                    Collections.singletonMap(MobileAds.class.getName(), ready)));
        }
    }

    public static String getVersionString() {
        return VERSION;
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
