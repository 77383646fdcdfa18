package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Stand-in for the Pangle SDK: only what this project calls. */
public interface TTAdNative {
    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }
}
