package com.startapp.mediation.admob;

import DHgm.Su.EkFt.Su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdDisplayListener;
import com.startapp.sdk.ads.nativead.NativeAdInterface;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Contract;

/**
 * Banner adapter that loads one StartApp native ad and builds its own banner view from the title,
 * description, call to action and image.
 */
public class StartappNativeBannerAdapter implements CustomEventBanner {

    private static final String                   TAG = "StartApp Banner ";
    /**
     * Held weakly so a pending load does not keep the host kept alive. initBannerView casts it to
     * Activity.
     */
    private              WeakReference<Context>   contextReference;
    private              CustomEventBannerListener customEventBannerListener;
    private              String                   zoneId;
    private StartAppNativeAd startAppNativeAd;


    /**
     * Built per request. It reads customEventBannerListener and startAppNativeAd, both set in
     * requestBannerAd before loadAd runs.
     */
    @NonNull
    @Contract(" -> new")
    private AdEventListener getAdEventListener() {

        return new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(@Nullable Ad ad) {
                // Fallback message when neither the ad nor its error message is available.
                String error = "ad null";
                if (ad != null && ad.getErrorMessage() != null) {
                    error = ad.getErrorMessage();
                }
                log("onFailedToReceiveAd:" + error);
                AdError adError = new AdError(0, error, error);
                customEventBannerListener.onAdFailedToLoad(adError);

            }

            @Override
            public void onReceiveAd(@NonNull Ad ad) {
                log("onReceiveAd");
                // The preferences ask for a single ad, so only the first entry is read.
                List<NativeAdDetails> nativeAdDetailsList=startAppNativeAd.getNativeAds();
                NativeAdDetails nativeAdDetails=nativeAdDetailsList.get(0);
                // Only an empty string fails these checks; a null title, description or call to
                // action passes them.
                if("".equals(nativeAdDetails.getTitle())){
                    AdError adError = new AdError(0, "empty tittle", "empty tittle");
                    customEventBannerListener.onAdFailedToLoad(adError);
                    return;

                }
                if("".equals(nativeAdDetails.getDescription())){
                    AdError adError = new AdError(0, "empty description", "empty description");
                    customEventBannerListener.onAdFailedToLoad(adError);

                    return;
                }
                if("".equals(nativeAdDetails.getDescription())){
                    AdError adError = new AdError(0, "empty description", "empty description");
                    customEventBannerListener.onAdFailedToLoad(adError);

                    return;
                }
                if("".equals(nativeAdDetails.getCallToAction())){
                    AdError adError = new AdError(0, "empty CallToAction", "empty CallToAction");
                    customEventBannerListener.onAdFailedToLoad(adError);

                    return;
                }
                // The image view shows this bitmap directly, so an ad without one is rejected.
                if(nativeAdDetails.getImageBitmap()==null){
                    AdError adError = new AdError(0, "empty image", "empty image");
                    customEventBannerListener.onAdFailedToLoad(adError);

                    return;
                }
                // A null view means the context is gone or its Activity is finishing.
                View bannerView=initBannerView(nativeAdDetails);
                if(bannerView!=null){
                    log("onReceiveAd init view success");
                    customEventBannerListener.onAdLoaded(bannerView);
                    // Success and show are reported together once the view has been handed to the
                    // listener.
                    ReportManager.getInstance().reportRequestAdScucess(zoneId);
                    ReportManager.getInstance().reportShowAd(zoneId);
                }else{
                    log("onReceiveAd init view failed");
                    AdError adError = new AdError(0, "init view failed", "init view failed");
                    customEventBannerListener.onAdFailedToLoad(adError);
                }

            }
        };

    }

    /**
     * Only the ad tag is copied from the request. One ad is asked for, with bitmaps downloaded by
     * the SDK so the image can be checked in onReceiveAd.
     */
    @NonNull
    private NativeAdPreferences getNativeAdPreferences(AdPreferences adPreferences) {
        NativeAdPreferences nativeAdPreferences = new NativeAdPreferences();
        nativeAdPreferences.setAdTag(adPreferences.getAdTag());
        return nativeAdPreferences.
                                          setAdsNumber(1).
                                          setAutoBitmapDownload(true).
                                          setPrimaryImageSize(3);
    }


    /**
     * Layout: the image is on the left and the call-to-action button on the right. The title sits
     * at the top and the description at the bottom, between them. The literal ids 1 to 3 anchor
     * the RelativeLayout rules.
     */
    @SuppressLint("ResourceType")
    @Nullable
    private View initBannerView(@NonNull NativeAdDetails nativeAdDetails) {
        DisplayMetrics outMetrics = new DisplayMetrics();

        // The context must be an Activity; any other context makes the cast throw.
        if (contextReference == null || contextReference.get() == null ||
            ((Activity) contextReference.get()).isFinishing()) {
            return null;
        }
        Context context=contextReference.get();

        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        // Converts dp to pixels: 10 dp at density 3.0 is 30 px.
        float scale = outMetrics.density;

        BannerSize bannerSize = new BannerSize();
        bannerSize.width = 320;
        bannerSize.height = 50;
        LinearLayout.LayoutParams paramsRoot = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT is only a start; the container's onMeasure replaces the image's width and
        // height.
        RelativeLayout.LayoutParams paramsImage =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsImage.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams paramsBn =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 10 dp is used for the button's right margin and vertical padding, the title's top margin
        // and the description's bottom margin.
        int padSize=(int) (10 * scale);
        paramsBn.setMargins(0, 0, padSize, 0);
        paramsBn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsBn.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int padSize2=(int) (5 * scale);
        paramsTitle.setMargins(padSize2, padSize, padSize2, 0);
        paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        RelativeLayout.LayoutParams paramsDesc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsDesc.setMargins(padSize2, 0, padSize2, padSize);
        paramsDesc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


        AutoScaleImageBannerContainer container = new AutoScaleImageBannerContainer(context);
        container.setBackgroundColor(Color.WHITE);

        ImageView autoScaleImageView=new ImageView(context);
        autoScaleImageView.setImageBitmap(nativeAdDetails.getImageBitmap());
        // Ids must be distinct, since the title and description rules refer to the image and
        // button by id.
        autoScaleImageView.setId(1);
        container.addView(autoScaleImageView, paramsImage);
        container.setAutoScaleImageView(autoScaleImageView);

        String actionText = nativeAdDetails.getCallToAction();
        TextView bnTxtView = new TextView(context);
        bnTxtView.setId(2);
        bnTxtView.setText(actionText);
        bnTxtView.setTextSize(12);
        bnTxtView.setTextColor(Color.WHITE);
        bnTxtView.setGravity(Gravity.CENTER);
        bnTxtView.setSingleLine(); //设置单行
        bnTxtView.setEllipsize(TextUtils.TruncateAt.END); //设置末尾省略号
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(Color.parseColor("#FF3F3F3F"));
        drawable.setCornerRadius(scale * 2);
        bnTxtView.setBackground(drawable);
        int bnPadSize=(int) (25 * scale);
        bnTxtView.setPadding(bnPadSize,padSize,bnPadSize,padSize);
        container.addView(bnTxtView, paramsBn);

        TextView titleView = new TextView(context);
        // Registered so the container's onMeasure overrides this view's top margin with a tenth of
        // its height.
        container.setTitle(titleView);
        titleView.setId(3);
        titleView.setSingleLine(); //设置单行
        titleView.setEllipsize(TextUtils.TruncateAt.END); //设置末尾省略号
        titleView.setTextSize(16);
        titleView.setText(nativeAdDetails.getTitle());
        titleView.setTextColor(Color.BLACK);
        // The title is constrained between the image and the button so its ellipsis applies before
        // the button.
        paramsTitle.addRule(RelativeLayout.RIGHT_OF, autoScaleImageView.getId());
        paramsTitle.addRule(RelativeLayout.LEFT_OF, bnTxtView.getId());
        container.addView(titleView, paramsTitle);

        TextView descView = new TextView(context);
        container.setDesc(descView);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setTextSize(14);
        descView.setText(nativeAdDetails.getDescription());
        descView.setTextColor(Color.BLACK);
        paramsDesc.addRule(RelativeLayout.RIGHT_OF, autoScaleImageView.getId());
        paramsDesc.addRule(RelativeLayout.LEFT_OF, bnTxtView.getId());
        // Pinned below the title and to the parent bottom; its bottom margin is later overwritten
        // by the container.
        paramsDesc.addRule(RelativeLayout.BELOW, titleView.getId());
        container.addView(descView, paramsDesc);

        container.setLayoutParams(paramsRoot);
        // Any of these four views opens the ad when tapped.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(autoScaleImageView);
        clickableViews.add(titleView);
        clickableViews.add(descView);
        clickableViews.add(bnTxtView);

        // Registration needs the finished view tree, so it runs after every child is added.
        registerView(nativeAdDetails,container, clickableViews);
        return container;
    }

    /**
     * Logs a message with the SDK's tag.
     *
     * @param msg - Log message.
     */
    private void log(String msg) {
        Su.LogDByDebug(TAG + msg);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Forwards StartApp display events to the AdMob listener, which is null-checked before each
     * call.
     */
    public void registerView(@NonNull NativeAdDetails nativeAdDetails, View nativeAdView, List<View> clickableViews){
        nativeAdDetails.registerViewForInteraction(nativeAdView, clickableViews, new NativeAdDisplayListener() {
            @Override
            public void adClicked(NativeAdInterface ad) {
                log("add clicked");
                if (customEventBannerListener != null) {
                    customEventBannerListener.onAdClicked();
                }
                // The click is reported even when no AdMob listener is set.
                ReportManager.getInstance().reportClickAd(zoneId);
            }

            @Override
            public void adDisplayed(NativeAdInterface ad) {
                log("adDisplayed");
                if (customEventBannerListener != null) {
                    customEventBannerListener.onAdOpened();
                }
            }

            @Override
            public void adHidden(NativeAdInterface ad) {
                log("add close");
                if (customEventBannerListener != null) {
                    customEventBannerListener.onAdClosed();
                }
            }

            @Override
            public void adNotDisplayed(NativeAdInterface ad) {
                // Only logged; the AdMob listener is not told.
                log("show fail adNotDisplayed:" + "adNotDisplayed");
            }


        });
    }

    @Override
    public void requestBannerAd(@NonNull Context context,
                                @NonNull CustomEventBannerListener customEventBannerListener,
                                @Nullable String appId, @NonNull AdSize adSize,
                                @NonNull MediationAdRequest mediationAdRequest,
                                @Nullable final Bundle bundle) {

        // Built from the AdMob request, the server bundle and the app id; its ad tag becomes the
        // zone id.
        Extras extras = new Extras(mediationAdRequest, bundle, appId);
        this.customEventBannerListener = customEventBannerListener;
        this.contextReference = new WeakReference<>(context);

        // A null app id fails right away, before the SDK is initialized or a load starts.
        if (appId == null) {
            log("appId is null");
            AdError adError = new AdError(0, "appId is null", "appId is null");
            customEventBannerListener.onAdFailedToLoad(adError);
            return;
        }
        StartappAdapter.initializeIfNecessary(context, extras.getAppId(), true);
        // The ad tag keys every ReportManager call for this request.
        zoneId = extras.getAdPreferences().getAdTag();
        log("appId:"+extras.getAppId());
        log(" requestBannerAd 广告开始 ");

        // A new native ad per request; onReceiveAd reads its ads through this field.
        startAppNativeAd=new StartAppNativeAd(context);
        NativeAdPreferences nativeAdPreferences=getNativeAdPreferences(extras.getAdPreferences());
        AdEventListener adEventListener=getAdEventListener();
        startAppNativeAd.loadAd(nativeAdPreferences, adEventListener);
        // Reported as soon as the load has been started, before any result.
        ReportManager.getInstance().reportRequestAd(zoneId);
    }

    private final class BannerSize {
        int height;
        int width;

        @NonNull
        @Override
        public String toString() {
            // A fixed locale keeps the output stable, e.g. "{width=320dp,height=50dp}".
            return String.format(Locale.CHINESE, "{width=%ddp,height=%ddp}", width, height);
        }
    }


}
