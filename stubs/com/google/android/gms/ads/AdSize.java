package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public final class AdSize {
    /**
     * Size is dropped; the SDK's AdSize keeps it.
     */
    public AdSize(int width, int height) {
    }
}
