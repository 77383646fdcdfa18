/*
 * createAdNative initializes the Pangle SDK only the first time it sees an app id, which it tracks
 * in a set, and creates a fresh TTAdNative on every call.
 */
package com.jh.adapters;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts the Pangle SDK once per app id and hands out its ad loaders.
 */
public class Gp {
    private static final Gp instance = new Gp();
    private final Set<String> initedAppIds = new HashSet<>();

    public static Gp getInstance() {
        return instance;
    }

    public synchronized TTAdNative createAdNative(Context context, String appId) {
        // Set.add returns false for an id already seen, so init runs once per distinct id. The id
        // is recorded before init, so a throwing init is never retried.
        if (initedAppIds.add(appId)) {
            DHgm.Su.EkFt.Su.LogDByDebug("Pangle init appId " + appId);
            TTAdSdk.init(context, appId);
        }
        return TTAdSdk.createAdNative(context);
    }
}
