/*
 * Runs the StartApp adapters under Robolectric with a Recorder as the AdMob host. Each test fills
 * StartAppSDK's ad inventory, makes requests, then checks the recorded callback words, the built
 * views and the error messages. The host is shared within a test, so calls accumulate across
 * requests while error holds only the latest failure. The version test rewrites StartAppSDK's
 * private static version field by reflection.
 */
package com.startapp.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.pdragon.game.Recorder;
import com.startapp.sdk.ads.banner.Mrec;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartappAdaptersTest {
    /**
     * setup() takes the activity through creation to a resumed, visible state, so its content view
     * can take the shown views.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();
    /**
     * A non-null image lets these ads pass the image check; a null image is the fourth rejection
     * case below.
     */
    private final Bitmap image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

    private Bundle extras() {
        Bundle bundle = new Bundle();
        bundle.putString(Extras.AD_TAG, "zone-7");
        return bundle;
    }

    private void requestBanner(String appId) {
        new StartappNativeBannerAdapter().requestBannerAd(activity, host, appId, new AdSize(320, 50), host.request, extras());
    }

    @Test
    public void nativeBannerIsBuiltFromTheAdAndReportsTaps() {
        StartAppSDK.addToInventory(new NativeAdDetails("Tower Quest", "Build and defend", "Play", image));
        requestBanner("app-1");
        assertEquals(List.of("loaded"), host.calls);
        assertTrue(host.banner instanceof AutoScaleImageBannerContainer);
        // Texts come in the depth-first order of the built layout, so the call-to-action text
        // comes before the title and the description.
        assertEquals(List.of("Play", "Tower Quest", "Build and defend"), Recorder.texts(host.banner));
        // The first child is the image view, which must have a drawable once the ad is bound.
        ImageView imageView = (ImageView) ((ViewGroup) host.banner).getChildAt(0);
        assertNotNull(imageView.getDrawable());
        // A tap on the title alone is reported as a click.
        Recorder.withText(host.banner, "Tower Quest").performClick();
        assertEquals(List.of("loaded", "clicked"), host.calls);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Attaching to the window reports opened and detaching reports closed, and both come after
        // the earlier click.
        content.addView(host.banner);
        content.removeView(host.banner);
        assertEquals(List.of("loaded", "clicked", "opened", "closed"), host.calls);
    }

    @Test
    public void nativeBannerRejectsIncompleteAdsAndMissingAppId() {
        StartAppSDK.addToInventory(new NativeAdDetails("", "d", "c", image));
        StartAppSDK.addToInventory(new NativeAdDetails("t", "", "c", image));
        StartAppSDK.addToInventory(new NativeAdDetails("t", "d", "", image));
        StartAppSDK.addToInventory(new NativeAdDetails("t", "d", "c", null));
        List<String> reasons = new ArrayList<>();
        // Each request takes the next ad, so the four reasons follow the order in which the ads
        // were added, with one missing field each.
        for (int i = 0; i < 4; i++) {
            requestBanner("app-1");
            reasons.add(host.error.getMessage());
        }
        assertEquals(List.of("empty tittle", "empty description", "empty CallToAction", "empty image"), reasons);
        requestBanner(null);
        assertEquals("appId is null", host.error.getMessage());
        // The four ads are used up, so this request gets the no-fill failure.
        requestBanner("app-1");
        assertEquals("No fill", host.error.getMessage());
    }

    /**
     * Adds the view and all its descendants to found in pre-order, then returns that same list.
     */
    private static List<View> all(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void mrecInterstitialShowsCentredWithCloseAndReportsOneClickPerImpression() {
        StartappNativeInterstitialAdapter adapter = new StartappNativeInterstitialAdapter();
        List<String> init = new ArrayList<>();
        // Completion is reported through the callback exactly once, before initialize returns.
        adapter.initialize(activity, () -> init.add("ok"), new ArrayList<>());
        assertEquals(List.of("ok"), init);

        StartAppSDK.addToInventory(new NativeAdDetails("t", "d", "c", image));
        adapter.requestInterstitialAd(activity, host, "app-1", host.request, extras());
        adapter.showInterstitial();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shown overlay is the last child added to the content view.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        Mrec mrec = null;
        for (View view : all(overlay, new ArrayList<>())) {
            mrec = view instanceof Mrec ? (Mrec) view : mrec;
        }
        FrameLayout frame = (FrameLayout) mrec.getParent();
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) frame.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) mrec.getLayoutParams()).gravity);
        // The close button sits at index 1, after the Mrec at index 0. Re-adding the Mrec at index
        // 0 below keeps that order.
        ImageView close = (ImageView) frame.getChildAt(1);
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);

        mrec.performClick();
        // A second click within the same impression is not reported, so these two clicks give one
        // "clicked".
        mrec.performClick();
        // Coming on screen again is a new impression, which allows one more click.
        frame.removeView(mrec);
        frame.addView(mrec, 0);
        mrec.performClick();
        // Close detaches the overlay, hides the Mrec and reports closed.
        close.performClick();
        assertNull(overlay.getParent());
        assertEquals(View.GONE, mrec.getVisibility());
        // Traced: loaded, then opened on show, one click for the first impression, one for the
        // second, and closed.
        assertEquals(List.of("loaded", "opened", "clicked", "clicked", "closed"), host.calls);
    }

    @Test
    public void mrecNoFillAndMissingAppIdFail() {
        StartappNativeInterstitialAdapter adapter = new StartappNativeInterstitialAdapter();
        adapter.requestInterstitialAd(activity, host, null, host.request, extras());
        adapter.requestInterstitialAd(activity, host, "app-1", host.request, extras());
        // A missing app id and an empty inventory both fail with code 0; error keeps only the
        // second message.
        assertEquals(List.of("failed 0", "failed 0"), host.calls);
        assertEquals("ad no fill", host.error.getMessage());
    }

    /**
     * Swaps StartAppSDK's static version for the given string and reads the adapter's VersionInfo
     * as major.minor.micro. The old value is restored in finally, so later tests see it even if
     * parsing throws.
     */
    private static String sdkVersion(String version) throws Exception {
        Field field = StartAppSDK.class.getDeclaredField("version");
        field.setAccessible(true);
        Object before = field.get(null);
        field.set(null, version);
        try {
            VersionInfo info = new StartappNativeInterstitialAdapter().getSDKVersionInfo();
            return info.getMajorVersion() + "." + info.getMinorVersion() + "." + info.getMicroVersion();
        } finally {
            field.set(null, before);
        }
    }

    @Test
    public void sdkVersionParsing() throws Exception {
        // A suffix after the third number is dropped. A null version, fewer than three parts or a
        // non-numeric part all fall back to 0.0.1.
        assertEquals("4.10.2", sdkVersion("4.10.2-beta"));
        assertEquals("0.0.1", sdkVersion(null));
        assertEquals("0.0.1", sdkVersion("5.1"));
        assertEquals("0.0.1", sdkVersion("5.1.x"));
    }
}
