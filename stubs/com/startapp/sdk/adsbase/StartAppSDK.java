package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for the StartApp SDK: only what this project calls. */
public class StartAppSDK {
    /**
     * This is a fixed text here, whereas StartApp's getVersion reports the version of the SDK in
     * use.
     */
    private static String version = "5.1.0";
    private static final Deque<NativeAdDetails> inventory = new ArrayDeque<>();

    /** Starts the SDK for an app; it completes at once. */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static String getVersion() {
        return version;
    }

    /** Puts an ad in the network's inventory; native loads and Mrecs serve them in order. */
    public static synchronized void addToInventory(NativeAdDetails ad) {
        inventory.add(ad);
    }

    public static synchronized NativeAdDetails take() {
        return inventory.poll();
    }
}
