package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the Pangle SDK: only what this project calls. */
public class TTFeedAd extends TTNativeAd {
    public TTFeedAd(String title, String description, String buttonText, View adView, TTImage image) {
        super(title, description, buttonText, adView, image);
    }
}
