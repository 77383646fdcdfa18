package com.google.android.gms.ads.mediation;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public interface InitializationCompleteCallback {
    /**
     * Only success can be reported here; the SDK's callback also has onInitializationFailed, which
     * takes an error message.
     */
    void onInitializationSucceeded();
}
