package com.startapp.sdk.ads.banner;

import android.view.View;

/** Stand-in for the StartApp SDK: only what this project calls. */
public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
