package com.startapp.sdk.ads.nativead;

import com.startapp.sdk.adsbase.model.AdPreferences;

/** Stand-in for the StartApp SDK: only what this project calls. */
public class NativeAdPreferences extends AdPreferences {
    private int adsNumber = 1;

    public int getAdsNumber() {
        return adsNumber;
    }

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /**
     * Ignored here, unlike StartApp, where it decides whether ad images are downloaded as bitmaps.
     */
    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}
