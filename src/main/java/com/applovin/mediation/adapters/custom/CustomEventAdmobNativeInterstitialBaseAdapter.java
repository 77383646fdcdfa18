/*
 * Adapts AdMob native ads to the AppLovin MAX interstitial interface, loading one native ad and
 * later showing it as a full-screen view added to the main activity. initialize starts the Google
 * Mobile Ads SDK once per process, and status records the result for all instances.
 * loadInterstitialAd applies the global request configuration, builds an AdRequest with bidding
 * and privacy extras, and starts an AdLoader. The load listener checks the returned assets, and
 * the ad listener turns opens and clicks into one MAX click. showInterstitialAd depends on a prior
 * successful load: it reuses the context and listener stored there, and it calls overridable hooks
 * that build and wire the root view.
 */
package com.applovin.mediation.adapters.custom;

import DHgm.Su.EkFt.Su;
import DHgm.Su.SwG.SwG;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.MediationAdapterBase;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.MaxReportManager;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pdragon.common.UserAppHelper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base adapter for AdMob native ads shown as interstitials.
 */
public class CustomEventAdmobNativeInterstitialBaseAdapter
    extends MediationAdapterBase
    implements MaxInterstitialAdapter {

  public static final String                               TAG         =
      "Max-CustomEventAdmobNativeInterstitialBaseAdapter";
  /**
   * Static so the Google SDK is initialized at most once per process, whichever adapter instance
   * calls initialize first.
   */
  private static final AtomicBoolean                       initialized = new AtomicBoolean();
  /**
   * Shared by all instances; it stays null until the first initialize call sets it, and
   * getSdkVersion uses that null to choose its source.
   */
  private static       MaxAdapter.InitializationStatus     status;
  public               MaxInterstitialAdapterListener      mInterstitialListener;
  /**
   * Set in loadInterstitialAd from the app's main activity rather than the activity MAX passes in;
   * later code casts it to Activity.
   */
  public               Context                             mContext;
  public               Handler                             mHander;
  /**
   * Holds the ad only after it has passed the asset checks; onDestroy destroys it.
   */
  public               NativeAd                            mNativeAd;
  public               RelativeLayout                      intersRootView;
  public               FrameLayout                         titleContainer;
  public               FrameLayout                         descContainer;
  public               FrameLayout                         action;
  public               ImageView                           ivIcon;
  /**
   * AdMob ad unit id, also used as the key for every MaxReportManager report.
   */
  public               String                              slotid;
  public               NativeAdView                        nativeContainer;
  public               MediaView                           mediaView;
  public               FrameLayout                         adbackLayout;
  public               ImageView                           closeImg;
  public               SwG                       admobChildConfig;
  public               Size containerSize;
  /**
   * Guards against reporting a click twice for one ad; this class never resets it.
   */
  public               boolean                             hasClick;

  /**
   * Hook that builds intersRootView; showInterstitialAd calls it on the UI thread before it reads
   * that view, so it is empty here and a subclass must fill it.
   */
  public void initIntersView() {

  }

  /**
   * Hook run after the ad view is attached and the display has been reported; empty here.
   */
  public void initCloseViewType0() {

  }

  public void initCloseViewType1() {

  }

  public void initCloseBtnLocation() {

  }


  /**
   * Called by the AdLoader on success; every failing branch destroys the ad it received so that no
   * loaded ad is left behind.
   */
  public NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
    @Override
    public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
      log("onNativeAdLoaded");
      // mContext must be an Activity. A load that completes after it starts finishing is reported
      // as NO_FILL and the ad is destroyed.
      if (((Activity) mContext).isFinishing()) {
        if (unifiedNativeAd != null) {
          unifiedNativeAd.destroy();
        }
        mInterstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        return;
      }
      if (unifiedNativeAd == null) {
        log("requestNativeAds nativeAd is null");
        mInterstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
        return;
      } else {
        log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);
        log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
        if(unifiedNativeAd.getImages() != null && unifiedNativeAd.getImages().size() > 0) {
          log("requestNativeAds unifiedNativeAd.getImageUrl " + unifiedNativeAd.getImages().get(0).getUri());
        }
        log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
        log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
        log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
        log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

        // Headline, call to action and body are each required, and a missing one reports NO_FILL
        // and destroys the ad.
        // Icon and images are only logged and may be absent.
        if(unifiedNativeAd.getHeadline() == null) {
          log("requestNativeAds unifiedNativeAd.getHeadline() is null");
          unifiedNativeAd.destroy();
          mInterstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
          return;
        }
        if(unifiedNativeAd.getCallToAction() == null) {
          log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
          unifiedNativeAd.destroy();
          mInterstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
          return;
        }
        if(unifiedNativeAd.getBody() == null) {
          log("requestNativeAds unifiedNativeAd.getBody() is null");
          unifiedNativeAd.destroy();
          mInterstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
          return;
        }

        log("requestNativeAds success");
        mInterstitialListener.onInterstitialAdLoaded();
        // Stored after onInterstitialAdLoaded returns, so a show triggered synchronously from that
        // callback would still find this field at its old value.
        mNativeAd = unifiedNativeAd;
        MaxReportManager.getInstance().reportRequestAdScucess(slotid);
      }

    }
  };

  /**
   * Passed to the same AdLoader for load failures and interaction events; load failures are always
   * reported as NO_FILL whatever the AdMob error code.
   */
  public AdListener adListener = new AdListener() {
    @Override
    public void onAdLoaded() {
      log("onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
      log("onAdFailedToLoad " + error.getCode());
      mInterstitialListener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL);
    }

    @Override
    public void onAdImpression() {
      log("onAdImpression");
    }

    // Opens and clicks share the hasClick flag, so whichever event arrives first reports the click
    // and the other is ignored.
    @Override
    public void onAdOpened() {
      log("onAdOpened");
      if (hasClick) {
        log("hasClick true");
        return;
      } else {
        hasClick = true;
        mInterstitialListener.onInterstitialAdClicked();
        MaxReportManager.getInstance().reportClickAd(slotid);
      }
    }

    @Override
    public void onAdClicked() {
      log("onAdClicked");
      if (hasClick) {
        log("hasClick true");
        return;
      } else {
        hasClick = true;
        mInterstitialListener.onInterstitialAdClicked();
        MaxReportManager.getInstance().reportClickAd(slotid);
      }
    }

    @Override
    public void onAdClosed() {
      log("onAdClosed");
    }
  };

  public CustomEventAdmobNativeInterstitialBaseAdapter(AppLovinSdk sdk) {
    super(sdk);
  }

  /**
   * Detaches the ad view from whatever parent it was added to and then reports the ad as hidden;
   * the listener from the last load must already be set.
   */
  public void closeAd() {
    log("closeAd");
    if (intersRootView != null) {
      ViewGroup parentView = (ViewGroup) intersRootView.getParent();
      if (parentView != null) {
        parentView.removeView(intersRootView);
      }
    }
    mInterstitialListener.onInterstitialAdHidden();
  }

    @Override
    public String getSdkVersion() {
    return ( status != null ) ? MobileAds.getVersionString() : getAdapterVersion().substring( 0, getAdapterVersion().lastIndexOf( '.' ) );
    }

    @Override
    public String getAdapterVersion() {
    return "20.5.0.8";
    }

  @Override
  public void initialize(final MaxAdapterInitializationParameters parameters, Activity activity, final OnCompletionListener onCompletionListener) {
    log( "Initializing Google SDK..." );

    // Only the first caller gets true here; any later call reports the status already stored,
    // which may still be INITIALIZING if the first call's callback has not fired yet.
    if ( initialized.compareAndSet( false, true ) ) {
      Context applicationContext;
      if ( activity != null ) {
        applicationContext = activity.getApplicationContext();
      } else {
        applicationContext = getApplicationContext();
      }
      // Keeps the Google SDK from initializing its own mediation adapters during
      // MobileAds.initialize.
      MobileAds.disableMediationAdapterInitialization(applicationContext);
      // With this server flag set, completion is reported at once as DOES_NOT_APPLY and the SDK's
      // completion callback is not awaited.
      if ( parameters.getServerParameters().getBoolean( "init_without_callback", false ) ) {
        status = MaxAdapter.InitializationStatus.DOES_NOT_APPLY;
        MobileAds.initialize(applicationContext);
        onCompletionListener.onCompletion( status, null );
      } else {
        status = MaxAdapter.InitializationStatus.INITIALIZING;

        MobileAds.initialize(applicationContext, new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(@NonNull com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            // Looks up the core SDK's own entry; if that entry is missing, internalStatus is null,
            // which maps to INITIALIZED_UNKNOWN below.
            AdapterStatus adMobStatus = initializationStatus.getAdapterStatusMap().get( "com.google.android.gms.ads.MobileAds" );
            AdapterStatus.State internalStatus = ( adMobStatus != null ) ? adMobStatus.getInitializationState() : null;

            log( "Initialization complete with status " + internalStatus );
            status = ( AdapterStatus.State.READY == internalStatus ) ? MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS : MaxAdapter.InitializationStatus.INITIALIZED_UNKNOWN;
            onCompletionListener.onCompletion( status, null );
          }
        } );
      }
    } else {
      onCompletionListener.onCompletion( status, null );
    }
  }

  @Override
  public void loadInterstitialAd(MaxAdapterResponseParameters parameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {

    // Stored for use by later callbacks and by showInterstitialAd, which reports display through
    // this listener rather than the one it is given.
    mInterstitialListener = maxInterstitialAdapterListener;
    mContext = UserAppHelper.getInstance().getMainAct();
    slotid = parameters.getThirdPartyAdPlacementId();

    // A non-empty bid response marks a bidding load; the request then carries it as the ad string.
    final boolean isBiddingAd = AppLovinSdkUtils.isValidString( parameters.getBidResponse() );

    // Must run before the request is built, since it changes the global MobileAds request
    // configuration that applies to this load.
    setRequestConfiguration( parameters );

    final AdRequest adRequest = createAdRequestWithParameters( isBiddingAd, parameters, activity );


    AdLoader.Builder builder = new AdLoader.Builder(mContext, slotid);
    // Requests landscape media, multiple images and muted video, with AdChoices placed top-left;
    // image URLs are not requested on their own, so image data is loaded by the SDK.
    AdLoader adLoader = builder.forNativeAd(nativeAdLoadedListener)
        .withAdListener(adListener)
        .withNativeAdOptions(new NativeAdOptions.Builder()
            .setReturnUrlsForImageAssets(false)
            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
            .setRequestMultipleImages(true)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
            .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
            .build())
        .build();
    adLoader.loadAd(adRequest);

    // The request is reported after loadAd is called, and the child config is fetched for this
    // slot at the same point.
    MaxReportManager.getInstance().reportRequestAd(slotid);
    admobChildConfig = MaxReportManager.getInstance().getAdmobChildConfig(slotid);
  }

  @Override
  public void showInterstitialAd(MaxAdapterResponseParameters maxAdapterResponseParameters, Activity activity, MaxInterstitialAdapterListener maxInterstitialAdapterListener) {
      // With no context, or one that is finishing, the show fails and MAX is told so.
      if (mContext == null || ((Activity) mContext).isFinishing()) {
        // Failure goes to the listener passed to this call, while success later goes to
        // mInterstitialListener from the load.
        maxInterstitialAdapterListener.onInterstitialAdDisplayFailed(MaxAdapterError.UNSPECIFIED);
        return;
      }
    // Must be created on a thread with a Looper, as the no-argument Handler constructor requires.
    mHander = new Handler();
      ((Activity) mContext).runOnUiThread(new Runnable() {
        @Override
        public void run() {
          initIntersView();
          log( " 展示广告");
          RelativeLayout.LayoutParams adParams
                  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.MATCH_PARENT);
          // A View may have only one parent, and addContentView throws if it still has one, so a
          // view left over from an earlier show is detached first.
          ViewGroup parentView = (ViewGroup) intersRootView.getParent();
          if (parentView != null) {
            parentView.removeView(intersRootView);
          }
          ((Activity) mContext).addContentView(intersRootView, adParams);
          // Display is reported after the view is attached, and then the close-view hook runs.
          mInterstitialListener.onInterstitialAdDisplayed();
          MaxReportManager.getInstance().reportShowAd(slotid);
          initCloseViewType0();
        }
      });
  }

  private AdRequest createAdRequestWithParameters(boolean isBiddingAd, MaxAdapterParameters parameters, Context context) {
    final AdRequest.Builder builder = new AdRequest.Builder();
    // Initial capacity 4 matches the most extras this method can add: query_info_type,
    // placement_req_id, npa and rdp.
    final Bundle networkExtrasBundle = new Bundle( 4 );

    if ( isBiddingAd ) {
      networkExtrasBundle.putString( "query_info_type", "requester_type_2" );

      if ( parameters instanceof MaxAdapterResponseParameters ) {
        MaxAdapterResponseParameters responseParameters = (MaxAdapterResponseParameters) parameters;
        final String bidResponse = responseParameters.getBidResponse();
        if ( AppLovinSdkUtils.isValidString( bidResponse ) ) {
          builder.setAdString( bidResponse );
        }
      }
    }

    final Bundle serverParameters = parameters.getServerParameters();
    // The request agent is set unless the server explicitly turns it off, because the default here
    // is true.
    if ( serverParameters.getBoolean( "set_mediation_identifier", true ) ) {
      builder.setRequestAgent( "applovin" );
    }

    final String eventId = BundleUtils.getString( "event_id", serverParameters );
    if ( AppLovinSdkUtils.isValidString( eventId ) ) {
      networkExtrasBundle.putString( "placement_req_id", eventId );
    }

    // 隐私相关
    if (getWrappingSdk().getConfiguration().getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
      Boolean hasUserConsent = getPrivacySetting("hasUserConsent", parameters);
      if (hasUserConsent != null && !hasUserConsent) {
        networkExtrasBundle.putString("npa", "1");
      }
    }

    // For do-not-sell users, restricted processing goes on this request and is also saved to
    // default shared preferences under gad_rdp; commit writes synchronously.
    if (AppLovinSdk.VERSION_CODE >= 91100) {
      Boolean isDoNotSell = getPrivacySetting("isDoNotSell", parameters);
      if (isDoNotSell != null && isDoNotSell) {
        networkExtrasBundle.putInt("rdp", 1);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("gad_rdp", 1).commit();
      }
    }

    // All extras go to the AdMob adapter class in one bundle, so they must be set before this
    // call.
    builder.addNetworkExtrasBundle( AdMobAdapter.class, networkExtrasBundle );

    return builder.build();
  }

  /**
   * Calls the named getter by reflection, so it works with SDK builds that lack the method; null
   * means the setting is not known.
   */
  private Boolean getPrivacySetting(final String privacySetter, final MaxAdapterParameters parameters) {
    try {
      Object requestConfiguredPrivacySetting = parameters.getClass().getMethod(privacySetter).invoke(parameters);
      return (Boolean) requestConfiguredPrivacySetting;
    } catch (Exception exception) {
      log("Error getting privacy setting " + privacySetter + " with exception: ", exception);
      // Reflection or cast failures fall back to null on newer SDK version codes and to false on
      // older ones, where callers then treat the setting as explicitly negative.
      return (AppLovinSdk.VERSION_CODE >= 9140000) ? null : false;
    }
  }

  private void setRequestConfiguration(final MaxAdapterParameters parameters) {
    // Starts from the current global configuration, so settings already made elsewhere are kept
    // and only the fields below are overwritten.
    RequestConfiguration.Builder requestConfigurationBuilder = MobileAds.getRequestConfiguration().toBuilder();

    Boolean isAgeRestrictedUser = getPrivacySetting("isAgeRestrictedUser", parameters);
    if ( isAgeRestrictedUser != null )
    {
      // A true age-restricted flag maps to 1 and false to 0; when the flag is null, the
      // child-directed tag is left as it was.
      int tagForChildDirectedTreatment = isAgeRestrictedUser ? 1 : 0;
      requestConfigurationBuilder.setTagForChildDirectedTreatment( tagForChildDirectedTreatment );
    }

    final String testDeviceIdString = parameters.getServerParameters().getString( "test_device_ids", null ); // comma-separated list
    if ( !TextUtils.isEmpty( testDeviceIdString ) )
    {
      // No trimming is done, so "a, b" yields "a" and " b" with its leading space.
      List<String> testDeviceIds = Arrays.asList( testDeviceIdString.split( "," ) );
      requestConfigurationBuilder.setTestDeviceIds( testDeviceIds );
    }

    MobileAds.setRequestConfiguration( requestConfigurationBuilder.build() );
  }

  /**
   * Inner, non-static holder for the height and width kept in containerSize.
   */
  public class Size {
    public int height;
    public int width;
  }

  /**
   * Drops both listener references and destroys the held ad, so a later show finds no ad and
   * callbacks cannot reach MAX through these fields.
   */
  @Override
  public void onDestroy() {
    log(" onDestroy");
    if (nativeAdLoadedListener != null) {
      nativeAdLoadedListener = null;
    }
    if (adListener != null) {
      adListener = null;
    }
    if(mNativeAd != null) {
      mNativeAd.destroy();
      mNativeAd = null;
    }
  }

  @Override
  public void log(String message) {
    // The tag is joined to the message with no separator, for example TAG + "closeAd".
    Su.LogDByDebug(TAG + message);
  }
}
