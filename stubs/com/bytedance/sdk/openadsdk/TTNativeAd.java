package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Pangle SDK: only what this project calls. */
public class TTNativeAd {
    public static final int IMAGE_MODE_LARGE_IMG = 3;
    public static final int IMAGE_MODE_VIDEO = 5;
    private final String title;
    private final String description;
    private final String buttonText;
    private final View adView;
    private final List<TTImage> imageList = new ArrayList<>();

    /** An ad for the network's inventory: its texts and its main view (a video) or image. */
    public TTNativeAd(String title, String description, String buttonText, View adView, TTImage image) {
        this.title = title;
        this.description = description;
        this.buttonText = buttonText;
        this.adView = adView;
        if (image != null) {
            imageList.add(image);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getImageMode() {
        // Mode follows only whether a view was given, not the served ad.
        return adView != null ? IMAGE_MODE_VIDEO : IMAGE_MODE_LARGE_IMG;
    }

    public View getAdView() {
        return adView;
    }

    public List<TTImage> getImageList() {
        return imageList;
    }

    /**
     * The ad shows in container; a tap on a click view is a click, on a creative view a creative
     * click.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        bind(clickViews, listener, false);
        bind(creativeViews, listener, true);
        // Reports the show at registration and ignores container; Pangle reports it when the ad is
        // on screen.
        listener.onAdShow(this);
    }

    private void bind(List<View> views, final AdInteractionListener listener, final boolean creative) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (creative) {
                        listener.onAdCreativeClick(v, TTNativeAd.this);
                    } else {
                        listener.onAdClicked(v, TTNativeAd.this);
                    }
                }
            });
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
