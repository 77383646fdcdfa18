/*
 * Drives the AppLovin MAX native interstitial adapters through MAX's adapter interface under
 * Robolectric. Each test builds an adapter on a fresh AppLovinSdk with a chosen consent-dialog
 * state and records every listener callback in calls. loadShowClickClose is the shared path: queue
 * an ad in AdLoader's inventory, load, show, check that the overlay sits on the main Activity's
 * content view, tap twice, close, and compare the whole callback sequence. The remaining tests
 * reach private state by reflection, resetting the static initialized flag to run initialize again
 * and calling createAdRequestWithParameters to inspect the AdRequest built from MAX's parameters.
 */
package com.applovin.mediation.adapters.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pdragon.common.UserAppHelper;
import com.pdragon.game.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class MaxAdmobNativeInterstitialAdaptersTest {
    /**
     * The field initializer runs for every test, so each test gets a fresh resumed Activity, which
     * appStarted registers as the main Activity.
     */
    private final Activity main = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The tests compare this log as a whole list, so both order and duplicates matter.
     */
    private final List<String> calls = new ArrayList<>();
    private final MaxInterstitialAdapterListener listener = new MaxInterstitialAdapterListener() {
        public void onInterstitialAdLoaded() {
            calls.add("loaded");
        }

        public void onInterstitialAdLoadFailed(MaxAdapterError error) {
            // A failure records MAX's error code, for example "failed 204" for no fill.
            calls.add("failed " + error.getErrorCode());
        }

        public void onInterstitialAdDisplayed() {
            calls.add("displayed");
        }

        public void onInterstitialAdDisplayFailed(MaxAdapterError error) {
            calls.add("display failed " + error.getErrorCode());
        }

        public void onInterstitialAdClicked() {
            calls.add("clicked");
        }

        public void onInterstitialAdHidden() {
            calls.add("hidden");
        }
    };

    /** What MAX hands to the adapter; the privacy getters are read by name. */
    public static class Params implements MaxAdapterResponseParameters, MaxAdapterInitializationParameters {
        /**
         * Server parameters that tests fill case by case, for example init_without_callback,
         * set_mediation_identifier or test_device_ids.
         */
        final Bundle server = new Bundle();
        /**
         * Null unless a test sets it. In a bidding request a non-null value is expected back as
         * the AdRequest's ad string.
         */
        String bidResponse;
        /**
         * Boxed Booleans, so null can mean unknown: with consent null, no npa extra is expected.
         */
        Boolean consent;
        Boolean doNotSell;
        Boolean ageRestricted;

        public Bundle getServerParameters() {
            return server;
        }

        public String getBidResponse() {
            return bidResponse;
        }

        public String getThirdPartyAdPlacementId() {
            // A fixed placement id, so every load in these tests uses the same slot.
            return "max-slot";
        }

        public Boolean hasUserConsent() {
            return consent;
        }

        public Boolean isDoNotSell() {
            return doNotSell;
        }

        public Boolean isAgeRestrictedUser() {
            return ageRestricted;
        }
    }

    /**
     * Shared by every call within one test. JUnit creates a new test instance for each method, so
     * values set here do not carry over to other tests.
     */
    private final Params params = new Params();

    private static AppLovinSdk sdk(Context context, AppLovinSdkConfiguration.ConsentDialogState state) {
        // Each call builds a new SDK, so the consent-dialog state can differ from one adapter to
        // the next.
        return new AppLovinSdk(context, new AppLovinSdkConfiguration(state));
    }

    @Before
    public void appStarted() {
        // Runs before every test. Loads are passed a null Activity, and the overlay is still
        // expected on main's content view.
        UserAppHelper.getInstance().setMainAct(main);
    }

    private void loadShowClickClose(CustomEventAdmobNativeInterstitialBaseAdapter adapter, String ctaText) {
        // A video with aspect ratio 1.5 (3:2) whose main image is a plain blue drawable, so it can
        // be checked by identity later.
        MediaContent media = new MediaContent(true, 1.5f);
        Drawable image = new ColorDrawable(Color.BLUE);
        media.setMainImage(image);
        // Queued before loading, so the load takes this ad.
        AdLoader.addToInventory(new NativeAd("Tower Quest", "Build and defend", "Play").setMediaContent(media));
        adapter.loadInterstitialAd(params, null, listener);
        adapter.showInterstitialAd(params, null, listener);
        // The parent is the content frame itself, so the overlay is added directly to the main
        // Activity's content view.
        assertSame(main.findViewById(android.R.id.content), adapter.intersRootView.getParent());
        // The first child of adbackLayout is expected to be the MediaView, and the MediaView's
        // first child the ImageView that shows the main image.
        MediaView mediaView = (MediaView) adapter.adbackLayout.getChildAt(0);
        assertSame(image, ((ImageView) mediaView.getChildAt(0)).getDrawable());
        // Runs the main looper's queued tasks, including pending layout, before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = Recorder.texts(adapter.intersRootView);
        // Uses containsAll rather than equality, because the two layouts order their texts
        // differently and also show an "AD" label, as the exact lists in
        // AdmobNativeInterstitialAdaptersTest show.
        assertEquals(true, texts.containsAll(List.of("Tower Quest", "Build and defend", "Play")));
        // With no text given, the adapter's own action view is tapped; the white-card adapter is
        // checked that way.
        View cta = ctaText == null ? adapter.action : Recorder.withText(adapter.intersRootView, ctaText);
        cta.performClick();
        // Two taps but only one "clicked" in the expected list, so a repeated tap must not be
        // reported again.
        cta.performClick();
        adapter.closeImg.performClick();
        // The close tap must take the overlay out of the content view.
        assertNull(adapter.intersRootView.getParent());
        // Exactly one each of loaded, displayed, clicked and hidden, in that order, with no
        // failure in between.
        assertEquals(List.of("loaded", "displayed", "clicked", "hidden"), calls);
    }

    @Test
    public void framedAdapterLoadsShowsOverTheMainActivityAndCloses() {
        // Framed layout, tapping the view whose text is "Play".
        loadShowClickClose(new CustomEventAdmobNativeInterstitial3Adapter(sdk(main, AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN)), "Play");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void whiteCardAdapterLoadsShowsOverTheMainActivityAndCloses() {
        CustomEventAdmobNativeCommonInterstitialAdapter adapter =
                new CustomEventAdmobNativeCommonInterstitialAdapter(sdk(main, AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN));
        loadShowClickClose(adapter, null);
        // As laid out on 1080x1920 while shown: the black frame is as wide as the card.
        assertEquals(990, adapter.nativeContainer.getWidth());
        assertEquals(990, adapter.adbackLayout.getWidth());
    }

    @Test
    public void failedLoadsAndIncompleteAdsAreNoFill() {
        CustomEventAdmobNativeInterstitial3Adapter adapter =
                new CustomEventAdmobNativeInterstitial3Adapter(sdk(main, AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN));
        // The inventory is empty here, so the first load has nothing to take and is expected to
        // fail with no fill.
        adapter.loadInterstitialAd(params, null, listener);
        // An ad with a null body is expected to be treated as no fill as well, not as a separate
        // error.
        AdLoader.addToInventory(new NativeAd("h", null, "c"));
        adapter.loadInterstitialAd(params, null, listener);
        // Both loads report 204, and neither is followed by loaded.
        assertEquals(List.of("failed 204", "failed 204"), calls);
    }

    private MaxAdapter.InitializationStatus initialize(Bundle server) throws Exception {
        // The flag is a static AtomicBoolean, so it is read with a null target and reset, letting
        // every initialize call here run initialization anew.
        Field initialized = CustomEventAdmobNativeInterstitialBaseAdapter.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
        // putAll adds to this test's server bundle, so keys from an earlier call stay in place.
        params.server.putAll(server);
        // A one-slot array lets the lambda store the status it is handed.
        MaxAdapter.InitializationStatus[] status = new MaxAdapter.InitializationStatus[1];
        new CustomEventAdmobNativeCommonInterstitialAdapter(sdk(main, AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN))
                .initialize(params, main, (s, message) -> status[0] = s);
        // Read right after initialize, so the completion callback is expected to run
        // synchronously; otherwise this returns null and the assertions fail.
        return status[0];
    }

    @Test
    public void initializeReportsTheSdkStatus() throws Exception {
        // With empty server parameters the adapter is expected to report INITIALIZED_SUCCESS.
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, initialize(new Bundle()));
        Bundle withoutCallback = new Bundle();
        withoutCallback.putBoolean("init_without_callback", true);
        // With init_without_callback set, the adapter is expected to report DOES_NOT_APPLY.
        assertEquals(MaxAdapter.InitializationStatus.DOES_NOT_APPLY, initialize(withoutCallback));
    }

    /**
     * Builds a new adapter on an SDK with the given consent state and calls its private
     * createAdRequestWithParameters with the bidding flag, the shared params and main as the
     * context.
     */
    private AdRequest request(AppLovinSdkConfiguration.ConsentDialogState state, boolean bidding) throws Exception {
        CustomEventAdmobNativeInterstitial3Adapter adapter = new CustomEventAdmobNativeInterstitial3Adapter(sdk(main, state));
        Method create = CustomEventAdmobNativeInterstitialBaseAdapter.class.getDeclaredMethod(
                "createAdRequestWithParameters", boolean.class, MaxAdapterParameters.class, Context.class);
        create.setAccessible(true);
        return (AdRequest) create.invoke(adapter, bidding, params, main);
    }

    @Test
    public void requestCarriesBidAgentAndPrivacyExtras() throws Exception {
        // Bidding case: consent refused where the dialog applies, and do-not-sell set.
        params.bidResponse = "bid-123";
        params.consent = false;
        params.doNotSell = true;
        AdRequest request = request(AppLovinSdkConfiguration.ConsentDialogState.APPLIES, true);
        // The bid response becomes the ad string and "applovin" the request agent.
        assertEquals("bid-123", request.getAdString());
        assertEquals("applovin", request.getRequestAgent());
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        // Expected extras: query_info_type for bidding, npa "1" for refused consent, and rdp 1 for
        // do-not-sell, which is also stored as gad_rdp in the default preferences.
        assertEquals("requester_type_2", extras.getString("query_info_type"));
        assertEquals("1", extras.getString("npa"));
        assertEquals(1, extras.getInt("rdp"));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(main).getInt("gad_rdp", 0));

        // Second case: no mediation identifier, unknown consent, no do-not-sell and no bidding.
        // The request is expected to carry no ad string, no agent and an empty extras bundle.
        params.server.putBoolean("set_mediation_identifier", false);
        params.consent = null;
        params.doNotSell = false;
        request = request(AppLovinSdkConfiguration.ConsentDialogState.APPLIES, false);
        assertNull(request.getAdString());
        assertNull(request.getRequestAgent());
        extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals(List.of(), new ArrayList<>(extras.keySet()));

        // Refused consent counts only where the consent dialog applies.
        params.consent = false;
        assertNull(request(AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY, false)
                .getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void loadSetsTestDevicesAndChildDirectedTag() {
        // The comma-separated ids are expected to be split into a list in the global request
        // configuration.
        params.server.putString("test_device_ids", "dev-a,dev-b");
        params.ageRestricted = true;
        new CustomEventAdmobNativeInterstitial3Adapter(sdk(main, AppLovinSdkConfiguration.ConsentDialogState.UNKNOWN))
                .loadInterstitialAd(params, null, listener);
        // MobileAds' request configuration is global state, so these values outlive the adapter
        // that set them.
        assertEquals(List.of("dev-a", "dev-b"), MobileAds.getRequestConfiguration().getTestDeviceIds());
        // 1 is the child-directed tag value expected for an age-restricted user.
        assertEquals(1, MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
    }
}
