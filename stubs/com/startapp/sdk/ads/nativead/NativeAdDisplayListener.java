package com.startapp.sdk.ads.nativead;

/** Stand-in for the StartApp SDK: only what this project calls. */
public interface NativeAdDisplayListener {
    void adHidden(NativeAdInterface ad);

    void adDisplayed(NativeAdInterface ad);

    void adClicked(NativeAdInterface ad);

    void adNotDisplayed(NativeAdInterface ad);
}
