package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
