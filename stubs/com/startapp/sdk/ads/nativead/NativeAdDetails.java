package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/** Stand-in for the StartApp SDK: only what this project calls. */
public class NativeAdDetails implements NativeAdInterface {
    private final String title;
    private final String description;
    private final String callToAction;
    private final Bitmap imageBitmap;

    /** An ad for the network's inventory: its texts and its image. */
    public NativeAdDetails(String title, String description, String callToAction, Bitmap imageBitmap) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * A tap on any of the clickable views is the ad's click; the ad view coming on screen is the
     * ad displayed, and leaving it is the ad hidden.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews, final NativeAdDisplayListener listener) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.adDisplayed(NativeAdDetails.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                listener.adHidden(NativeAdDetails.this);
            }
        });
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.adClicked(NativeAdDetails.this);
                }
            });
        }
    }
}
