package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class MediaContent {
    private final boolean hasVideo;
    private final float aspectRatio;
    private Drawable mainImage;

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

    /** The ad's main image, which the host sets before the ad goes into the inventory. */
    public void setMainImage(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
