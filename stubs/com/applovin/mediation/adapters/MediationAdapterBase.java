package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public abstract class MediationAdapterBase implements MaxAdapter {
    private final AppLovinSdk wrappingSdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        wrappingSdk = sdk;
    }

    public AppLovinSdk getWrappingSdk() {
        return wrappingSdk;
    }

    public Context getApplicationContext() {
        return wrappingSdk.getContext().getApplicationContext();
    }

    public void log(String message) {
        Log.d(getClass().getSimpleName(), message);
    }

    public void log(String message, Throwable throwable) {
        Log.d(getClass().getSimpleName(), message, throwable);
    }
}
