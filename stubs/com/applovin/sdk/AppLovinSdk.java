package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public class AppLovinSdk {
    public static final int VERSION_CODE = 11050000;
    private final Context context;
    private final AppLovinSdkConfiguration configuration;

    /**
     * Real AppLovin SDK instances come from getInstance, not from this constructor.
     */
    public AppLovinSdk(Context context, AppLovinSdkConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public Context getContext() {
        return context;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }
}
