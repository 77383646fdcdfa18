package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

import com.google.android.gms.ads.AdError;

/** Stand-in for the Google Mobile Ads SDK: the listener that the SDK hands to a banner custom event. */
public interface CustomEventBannerListener {
    void onAdLoaded(View view);

    void onAdFailedToLoad(AdError adError);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
