package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** Stand-in for the Pangle SDK: only what this project calls. */
public class TTAdSdk {
    public static final int ERROR_CODE_INVALID_SLOT = 40006;
    private static final Deque<TTFeedAd> inventory = new ArrayDeque<>();

    /** Starts the SDK for an app; it completes at once. */
    public static void init(Context context, String appId) {
    }

    /** Puts a feed ad in the network's inventory; loads serve them in order. */
    public static synchronized void addToInventory(TTFeedAd ad) {
        inventory.add(ad);
    }

    private static synchronized List<TTFeedAd> take(int count) {
        List<TTFeedAd> ads = new ArrayList<>();
        while (ads.size() < count && !inventory.isEmpty()) {
            ads.add(inventory.poll());
        }
        return ads;
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
                if (TextUtils.isEmpty(adSlot.getCodeId() == null ? null : adSlot.getCodeId().trim())) {
                    listener.onError(ERROR_CODE_INVALID_SLOT, "invalid slot id");
                    return;
                }
                // Serves ads from the local inventory at once rather than over the network; with
                // none left, it hands on an empty list.
                listener.onFeedAdLoad(take(adSlot.getAdCount()));
            }
        };
    }
}
