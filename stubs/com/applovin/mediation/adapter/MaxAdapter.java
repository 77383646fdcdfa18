package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public interface MaxAdapter {
    String getSdkVersion();

    String getAdapterVersion();

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity, OnCompletionListener listener);

    void onDestroy();

    /**
     * The AppLovin SDK also has not-initialized and initialized-failure states, which this stub
     * leaves out.
     */
    enum InitializationStatus {
        INITIALIZING, INITIALIZED_SUCCESS, INITIALIZED_UNKNOWN, DOES_NOT_APPLY
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }
}
