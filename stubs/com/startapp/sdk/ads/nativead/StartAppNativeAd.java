package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

/** Stand-in for the StartApp SDK: only what this project calls. */
public class StartAppNativeAd extends Ad {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /** Serves up to the asked number of ads from the inventory, else fails as no fill. */
    public boolean loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        nativeAds.clear();
        NativeAdDetails ad;
        // Ads come at once from the shared inventory, and the listener is called before loadAd
        // returns; StartApp fetches them over the network.
        while (nativeAds.size() < preferences.getAdsNumber() && (ad = StartAppSDK.take()) != null) {
            nativeAds.add(ad);
        }
        if (nativeAds.isEmpty()) {
            setErrorMessage("No fill");
            listener.onFailedToReceiveAd(this);
        } else {
            listener.onReceiveAd(this);
        }
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
