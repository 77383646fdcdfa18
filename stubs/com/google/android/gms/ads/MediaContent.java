package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class MediaContent {
    private final boolean hasVideo;
    private final float aspectRatio;

    public MediaContent(boolean hasVideo, float aspectRatio) {
        this.hasVideo = hasVideo;
        this.aspectRatio = aspectRatio;
    }

    public boolean hasVideoContent() {
        return hasVideo;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }
}
