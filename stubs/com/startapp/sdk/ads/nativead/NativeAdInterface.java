package com.startapp.sdk.ads.nativead;

/** Stand-in for the StartApp SDK: only what this project calls. */
public interface NativeAdInterface {
}
