package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<>();
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        // The view only gets the click handler here; the SDK's NativeAdView also keeps it and
        // returns it from getCallToActionView.
        assetViews.add(view);
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
        assetViews.add(view);
    }

    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    /**
     * Binds the ad: the media view shows the ad's media content, and a tap on any asset view set
     * so far is the ad's click.
     */
    public void setNativeAd(final NativeAd nativeAd) {
        if (mediaView != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        for (View view : assetViews) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    nativeAd.click();
                }
            });
        }
    }
}
