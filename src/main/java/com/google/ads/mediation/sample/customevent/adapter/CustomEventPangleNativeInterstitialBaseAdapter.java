/*
 * Adapts a native feed ad to the custom-event interstitial contract of the Google Mobile Ads SDK.
 * requestInterstitialAd splits the server parameter into app and placement ids and asks for one
 * feed ad through feedAdListener. That listener keeps the first ad in mNativeAd and forwards
 * success or failure to mInterstitialListener. showInterstitial must follow onAdLoaded: on the UI
 * thread it builds the layout through the initIntersView hook, attaches intersRootView over the
 * activity content and registers it for clicks on mNativeAd. closeAd detaches that view, and
 * ReportManager is told of each request, load, show and click.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import DHgm.Su.EkFt.Su;
import DHgm.Su.SwG.SwG;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.jh.adapters.Gp;

import java.util.ArrayList;
import java.util.List;

public class CustomEventPangleNativeInterstitialBaseAdapter implements CustomEventInterstitial {
    public static final String TAG = "CustomEventPangleNativeInterstitialBaseAdapter";
    /**
     * Set in requestInterstitialAd and nulled by onDestroy; the load and click callbacks check it
     * before use.
     */
    public CustomEventInterstitialListener mInterstitialListener;
    /**
     * Nothing in this class assigns it, so initIntersView has to create it before showInterstitial
     * reads its parent.
     */
    public RelativeLayout intersRootView;
    public Context mContext;
    public Handler mHander;
    /**
     * Set by the first click callback and never cleared here, so one adapter instance reports at
     * most one click.
     */
    public boolean hasClick;
    public String mAppId;
    public String mPid;

    public FrameLayout adbackLayout;
    public FrameLayout nativeContainer;
    public ImageView closeImg;
    public FrameLayout descContainer;
    public FrameLayout titleContainer;
    public FrameLayout action;

    public Size containerSize;
    /**
     * First ad of the last successful load; registerClickView dereferences it, so showing needs a
     * completed load.
     */
    public TTFeedAd mNativeAd;

    public SwG admobChildConfig;

    /**
     * Extra clickable views handed to registerViewForInteraction; this class never adds to it, so
     * it stays empty unless a layout hook fills it.
     */
    List<View> clickViewList = new ArrayList<>();


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        log(" onDestroy");
        if (feedAdListener != null) {
            feedAdListener = null;
        }
        // The ad library keeps its own reference to feedAdListener, so a load still pending
        // reports nothing only once the AdMob listener is dropped too.
        mInterstitialListener = null;
    }


    @Override
    public void requestInterstitialAd(@NonNull Context context, @NonNull CustomEventInterstitialListener customEventInterstitialListener, @Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest, @Nullable Bundle bundle) {
        this.mContext = context;
        mInterstitialListener = customEventInterstitialListener;
        // serverParameter must hold at least two comma-separated parts, in the form
        // "appId,placementId". Anything after the second part is ignored.
        String[] ids = serverParameter.split(",");

        this.mAppId = ids[0];
        this.mPid = ids[1];

        TTAdNative adNative = Gp.getInstance().createAdNative(context.getApplicationContext(),mAppId);

        // Asks for one ad with images of 790 by 592; onFeedAdLoad uses only the first element of
        // the result anyway.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPid)
                .setImageAcceptedSize(790, 592)
                .setAdCount(1).build();
        // The result arrives later through feedAdListener; the request is reported right after the
        // call, whatever the outcome.
        adNative.loadFeedAd(adSlot, feedAdListener);
        ReportManager.getInstance().reportRequestAd(mPid);
        admobChildConfig = ReportManager.getInstance().getAdmobChildConfig(mPid);
    }

    public TTAdNative.FeedAdListener feedAdListener = new TTAdNative.FeedAdListener() {
        @Override
        public void onError(int code, String message) {
            if (mInterstitialListener != null) {
                log(" onFeedAdLoad 加载失败 :" + code + ",message=" + message);
                mInterstitialListener.onAdFailedToLoad(new AdError(code, "feedAdListener loaded fail ", message));
                ReportManager.getInstance().reportRequestAdError(mPid, code, message);
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> feedAdList) {
            // A null or empty list is treated as no fill and sent as error code 3; unlike onError,
            // nothing goes to reportRequestAdError here.
            if (feedAdList == null || feedAdList.size() == 0) {
                if (mInterstitialListener != null) {
                    log(" onFeedAdLoad 加载失败 : 3ERROR_CODE_NO_FILL");
                    mInterstitialListener.onAdFailedToLoad(new AdError(3, "feedAdListener loaded succes .", "feedAdListener loaded success .but ad no fill "));
                }
                return;
            }
            mNativeAd = feedAdList.get(0);
            if (mInterstitialListener != null && mNativeAd != null) {
                mInterstitialListener.onAdLoaded();
                log(" onFeedAdLoad 广告加载成功");
                ReportManager.getInstance().reportRequestAdScucess(mPid);
            }
        }
    };

    @Override
    public void showInterstitial() {
        // The cast is unchecked, so mContext must be an Activity. A finishing activity gets no
        // view and no callback.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            mHander = new Handler();
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initIntersView();
                    log(" 展示广告");
                    ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // A View may have only one parent and addContentView throws if it already has
                    // one, so a view left attached by an earlier show is detached first.
                    ViewGroup viewGroup = (ViewGroup) intersRootView.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(intersRootView);
                    }
                    ((Activity) mContext).addContentView(intersRootView, layoutParams);

                    // The close-button hook and click registration run only after the view is in
                    // the hierarchy and onAdOpened has been sent.
                    mInterstitialListener.onAdOpened();
                    ReportManager.getInstance().reportShowAd(mPid);
                    initCloseViewType0();
                    registerClickView();
                }
            });
        }
    }
    //点击事件
    public void registerClickView() {
        mNativeAd.registerViewForInteraction(intersRootView, clickViewList, null, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                log(" onAdClicked 点击广告");
                // hasClick is shared with onAdCreativeClick, so whichever of the two fires first
                // is the only click reported.
                if (hasClick) {
                    log("hasClick true");
                    return;
                } else {
                    hasClick = true;
                }
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdClicked();
                    ReportManager.getInstance().reportClickAd(mPid);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                log(" onAdCreativeClick 点击广告");
                if (hasClick) {
                    log("hasClick true");
                    return;
                } else {
                    hasClick = true;
                }
                if (mInterstitialListener != null) {
                    mInterstitialListener.onAdClicked();
                    ReportManager.getInstance().reportClickAd(mPid);
                }
            }

            // Only logged; the show is reported to ReportManager when the view is attached, not
            // here.
            @Override
            public void onAdShow(TTNativeAd ad) {
                log(" onAdShow ");
            }
        });
    }

    /**
     * Layout hooks, all empty here: showInterstitial calls initIntersView before attaching and
     * initCloseViewType0 after; the other two are not called in this class.
     */
    public void initIntersView(){

    }
    public void initCloseViewType0(){

    }
    public void initCloseViewType1(){

    }
    public void initCloseBtnLocation(){

    }
    /**
     * Each call sends onAdClosed, even when the view was already detached, unless the adapter
     * was destroyed.
     */
    public void closeAd() {
        log("closeAd");
        if (intersRootView != null) {
            ViewGroup viewGroup = (ViewGroup) intersRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(intersRootView);
            }
        }
        if (mInterstitialListener != null) {
            mInterstitialListener.onAdClosed();
        }
    }

    /**
     * Prefixes TAG with no separator, which is why callers start their messages with a space.
     */
    public void log(String msg) {
        Su.LogDByDebug(TAG + msg);
    }

    /**
     * Width and height pair held in containerSize; nothing in this class sets either.
     */
    public class Size {
        public int width;
        public int height;

    }
}
