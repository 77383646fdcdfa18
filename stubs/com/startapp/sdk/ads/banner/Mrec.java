package com.startapp.sdk.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.model.AdPreferences;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

/** Stand-in for the StartApp SDK: only what this project calls. */
public class Mrec extends FrameLayout {
    private final BannerListener listener;

    /**
     * The ad preferences are ignored here; StartApp's Mrec sends them with its ad request.
     */
    public Mrec(Activity activity, AdPreferences preferences, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Mrec.this.listener.onClick(Mrec.this);
            }
        });
    }

    /** Shows the next ad of the inventory's image, else fails as no fill. */
    public void loadAd() {
        NativeAdDetails ad = StartAppSDK.take();
        if (ad == null) {
            listener.onFailedToReceiveAd(this);
            return;
        }
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(ad.getImageBitmap());
        removeAllViews();
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listener.onReceiveAd(this);
    }

    /** Each time the Mrec comes on screen is an impression. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            listener.onImpression(this);
        }
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
