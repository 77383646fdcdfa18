/*
 * Loads a Google Mobile Ads native ad through AdLoader and shows it as a full-screen interstitial
 * overlay added to the Activity's content. requestInterstitialAd must run first: it stores the
 * listener, context and slot id, builds the loader wired to nativeAdLoadedListener and adListener,
 * and reports the request. The loaded callback rejects ads missing required text assets and keeps
 * the accepted one in mNativeAd. showInterstitial then attaches intersRootView on the UI thread
 * and reports the show, closeAd detaches it, and onDestroy releases the ad.
 */
package com.google.ads.mediation.admob;

import DHgm.Su.EkFt.Su;
import DHgm.Su.SwG.SwG;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.adapters.VkD;

import java.util.Random;

/**
 * Implements the custom-event interstitial contract, so the mediation SDK drives it through
 * requestInterstitialAd, showInterstitial and onDestroy.
 */
public class CustomEventAdmobNativeInterstitialBaseAdapter implements CustomEventInterstitial {

    public static final String TAG = "CustomEventAdmobNativeInterstitialBaseAdapter";
    /**
     * Stored by requestInterstitialAd; every Activity cast in this class assumes it really is an
     * Activity.
     */
    public Context mContext;
    /**
     * The server parameter, used both as the ad unit id and as the key for every ReportManager
     * call.
     */
    public String slotid;
    public NativeAd mNativeAd;
    public CustomEventInterstitialListener mInterstitialListener;
    /**
     * Set by the first open or click callback and never cleared in this class, so at most one
     * click is reported per adapter instance.
     */
    public boolean hasClick;
    public View admobNativeLastView;

    /**
     * Public view fields left for overlay-building code; this class declares them but never
     * assigns them.
     */
    public FrameLayout adbackLayout;
    public ImageView closeImg;
    public FrameLayout titleContainer, descContainer, action;


    // Picks index 0 with probability rate% and index 1 otherwise
    private int getIndexByRate(int rate) {
        int[] transMat = new int[2];
        transMat[0] = rate;
        transMat[1] = 100 - rate;
        int numSeed = new Random().nextInt(100);
        log("随机数 : " + numSeed);
        int i = 0;
        int index = 0;
        while (i < 2) {
            // The inner loop sums transMat[0..i] into a running total. For rate 30 that gives
            // {30, 100}: seeds 0-29 return 0 and seeds 30-99 return 1. A rate of 100 or more
            // always returns 0, and a rate of 0 or less always returns 1.
            int threshold = 0;
            for (int j = 0; j <= i; j++) {
                threshold = threshold + transMat[j];
            }
            if (numSeed < threshold) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    public Handler mHander;
    public RelativeLayout intersRootView;


    /**
     * Detaches the overlay only if it has a parent, but always fires onAdClosed, so
     * mInterstitialListener must already be set by a request.
     */
    public void closeAd() {
        log("closeAd");
        if (intersRootView != null) {
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
        }
        mInterstitialListener.onAdClosed();
    }

    /**
     * Builds the load request through VkD rather than AdRequest.Builder.
     */
    public AdRequest getRequest() {
        return VkD.getInstance().getRequest(mContext);
    }

    /**
     * Uses strict comparisons, so edge points are outside: with a visible rect of (0,0,100,50), tx
     * 100 or ty 0 returns false.
     */
    public boolean isInViewArea(View view, float tx, float ty) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        log("getGlobalVisibleRect " + rect);
        if (tx > rect.left && tx < rect.right && ty > rect.top && ty < rect.bottom) {
            return true;
        }
        return false;
    }

    /**
     * Inner, non-static class, so each Size holds a reference to its adapter.
     */
    public class Size {
        public int width;
        public int height;
    }

    public Size containerSize;

    /**
     * TAG is prepended with no separator, so messages that need one start with a space, as in "
     * onDestroy".
     */
    public void log(String msg) {
        Su.LogDByDebug(TAG + msg);
    }


    @Override
    public void onDestroy() {
        log(" onDestroy");
        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Runs once a native ad arrives; each rejection path reports onAdFailedToLoad and returns, so
     * the listener hears exactly one outcome per delivered ad.
     */
    public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            log("onNativeAdLoaded");

            // mContext must be an Activity, or this cast throws. The finishing check comes first
            // so no ad is accepted for a closing screen. A rejected ad is destroyed.
            if (((Activity) mContext).isFinishing()) {
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                mInterstitialListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                return;
            }

            // A null check placed after the finishing check, so a finishing Activity takes the
            // first failure path even for a null ad.
            if (nativeAd == null) {
                log("requestNativeAds nativeAd is null");
                mInterstitialListener.onAdFailedToLoad(new AdError(0, "nativeAd is null", "nativeAd is null"));
                return;
            }

            log("requestNativeAds unifiedNativeAd " + nativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() " + nativeAd.getImages());
            if (nativeAd.getImages() != null && nativeAd.getImages().size() > 0) {
                log("requestNativeAds unifiedNativeAd.getImageUrl " + nativeAd.getImages().get(0).getUri());
            }
            log("requestNativeAds unifiedNativeAd.getHeadline() " + nativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + nativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + nativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + nativeAd.getBody());

            // Headline, call-to-action and body are required; missing any destroys the ad and
            // fails with code 0. Icon and images are only logged, so ads without them still load.
            if (nativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                nativeAd.destroy();
                mInterstitialListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                return;
            }
            if (nativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                nativeAd.destroy();
                mInterstitialListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                return;
            }
            if (nativeAd.getBody() == null) {
                log("requestNativeAds unifiedNativeAd.getBody() is null");
                nativeAd.destroy();
                mInterstitialListener.onAdFailedToLoad(new AdError(0, "requestNativeAds error", "requestNativeAds error"));
                return;
            }
            log("requestNativeAds success");
            // onAdLoaded is called before mNativeAd is assigned on the following line.
            mInterstitialListener.onAdLoaded();
            mNativeAd = nativeAd;
            ReportManager.getInstance().reportRequestAdScucess(slotid);

        }
    };
    /**
     * Load failures pass straight through with the SDK's own error; open and click events both
     * count as a click.
     */
    public AdListener adListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            log("onAdFailedToLoad " + adError.getCode() + "  " + adError.getMessage());
            mInterstitialListener.onAdFailedToLoad(adError);
        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
            // Whichever of onAdOpened or onAdClicked fires first reports the click; the other then
            // returns early.
            if (hasClick) {
                log("hasClick true");
                return;
            }
            hasClick = true;
            mInterstitialListener.onAdClicked();
            ReportManager.getInstance().reportClickAd(slotid);

        }

        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }


        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (hasClick) {
                log("hasClick true");
                return;
            }
            hasClick = true;
            mInterstitialListener.onAdClicked();
            ReportManager.getInstance().reportClickAd(slotid);
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");

        }

    };


    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener customEventInterstitialListener, @Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        // A null or empty slot id fails with code 1 before any field is stored, so closeAd or the
        // callbacks would still see the previous values.
        if (TextUtils.isEmpty(serverParameter)) {
            customEventInterstitialListener.onAdFailedToLoad(new AdError(1, "", ""));
            return;
        }
        mInterstitialListener = customEventInterstitialListener;
        mContext = context;
        this.slotid = serverParameter;


        // The server parameter is the ad unit id passed to the loader.
        AdLoader.Builder builder = new AdLoader.Builder(mContext, serverParameter);
        // Requests landscape media, multiple images, AdChoices at top left and muted video; image
        // assets come back as drawables because URL-only return is off.
        builder.forNativeAd(nativeAdLoadedListener)
                .withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build())
                        .build());

        AdLoader adLoader = builder.build();
        adLoader.loadAd(getRequest());
        ReportManager.getInstance().reportRequestAd(slotid);
        // Read after the load starts, so the native callback may run before this field is set.
        admobChildConfig = ReportManager.getInstance().getAdmobChildConfig(slotid);
    }

    @Override
    public void showInterstitial() {
        // Does nothing, and calls no listener, when there is no context or the Activity is
        // finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one.
            mHander = new Handler();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initIntersView();
                    log(" 展示广告");
                    // MATCH_PARENT on both sides, so the view covers the whole content area.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // A view that already has a parent cannot be added again, so any previous
                    // attachment is removed before addContentView.
                    ViewGroup parent = (ViewGroup) intersRootView.getParent();
                    if (parent != null) {
                        parent.removeView(intersRootView);
                    }
                    ((Activity) mContext).addContentView(intersRootView, layoutParams);
                    // Opened and show events fire after the view is attached, and the close-view
                    // setup runs after them.
                    mInterstitialListener.onAdOpened();
                    ReportManager.getInstance().reportShowAd(slotid);
                    initCloseViewType0();
                }
            });

        }
    }

    /**
     * Filled per slot by requestInterstitialAd from ReportManager.
     */
    public SwG admobChildConfig;

    /**
     * Empty here; showInterstitial calls it once the overlay is attached and the show is reported.
     */
    public void initCloseViewType0() {


    }

    public void initCloseViewType1() {
    }

    public void initCloseBtnLocation() {

    }

    /**
     * Empty here; showInterstitial calls it first and then reads intersRootView, so intersRootView
     * must be non-null when it returns.
     */
    public void initIntersView() {

    }

    /**
     * Native view fields declared for overlay-building code and not assigned in this class.
     */
    public NativeAdView nativeContainer;
    public ImageView ivIcon;
    public MediaView mediaView;
}
