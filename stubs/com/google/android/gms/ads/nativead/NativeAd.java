package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class NativeAd {
    private final String headline;
    private final String body;
    private final String callToAction;
    private Image icon;
    private final List<Image> images = new ArrayList<>();
    private MediaContent mediaContent;
    private boolean destroyed;
    private AdListener adListener;

    /** An ad for the AdLoader's inventory, with the texts its advertiser gave. */
    public NativeAd(String headline, String body, String callToAction) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    public NativeAd setIcon(Image icon) {
        this.icon = icon;
        return this;
    }

    public NativeAd setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
        return this;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        // This list is always empty here, since nothing in this stub adds to it; the SDK's
        // NativeAd returns the ad's image assets.
        return images;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /** After destroy the ad no longer reports clicks. */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The loader that served the ad hands on its listener, which hears the ad's clicks. */
    public void servedWith(AdListener listener) {
        adListener = listener;
    }

    void click() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;
        private final Uri uri;

        public Image(Drawable drawable, Uri uri) {
            this.drawable = drawable;
            this.uri = uri;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
