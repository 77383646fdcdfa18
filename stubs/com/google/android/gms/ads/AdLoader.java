package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class AdLoader {
    public static final int ERROR_CODE_NO_FILL = 3;
    private static final Deque<NativeAd> inventory = new ArrayDeque<>();
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** Puts an ad in the network's inventory; loads serve them in order. */
    public static synchronized void addToInventory(NativeAd nativeAd) {
        inventory.add(nativeAd);
    }

    private static synchronized NativeAd take() {
        return inventory.poll();
    }

    public void loadAd(AdRequest request) {
        // Serves the next inventory ad at once rather than loading over the network, so callbacks
        // run inside loadAd.
        NativeAd nativeAd = take();
        if (nativeAd == null) {
            if (builder.adListener != null) {
                builder.adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
            return;
        }
        nativeAd.servedWith(builder.adListener);
        builder.nativeAdLoadedListener.onNativeAdLoaded(nativeAd);
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdLoadedListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // Options are ignored here; the SDK applies them.
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
