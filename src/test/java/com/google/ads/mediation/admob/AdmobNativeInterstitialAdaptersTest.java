/*
 * Tests the AdMob-side native interstitial adapters under Robolectric. A Recorder serves as both
 * the listener and the source of the mediation request, and it logs callbacks in host.calls.
 * loadAndShow queues an ad, requests on slot-1, shows, and checks that the overlay and close image
 * are attached; clickTwiceThenClose checks that exactly one click and one close are reported and
 * that the overlay is detached. Online-config values are written straight into the preferences
 * BaseActivityHelper reads, and private fields of AutoScaleInterstitialContainer are read by
 * reflection to check which ratio and weight were chosen.
 */
package com.google.ads.mediation.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.pdragon.common.BaseActivityHelper;
import com.pdragon.game.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeInterstitialAdaptersTest {
    /**
     * A fresh resumed Activity for every test, giving the overlay a content view to attach to.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Logs callbacks as strings such as "loaded" or "failed 3"; the tests read the last error from
     * host.error and pass host.request as the mediation request.
     */
    private final Recorder host = new Recorder();

    private void online(String key, String value) {
        // Writes to the file that getOnlineConfigParams reads through the current Application.
        // commit returns only after the write, so the value is in place before the adapter reads
        // it.
        activity.getApplication().getSharedPreferences(BaseActivityHelper.ONLINE_CONFIG_PREFS, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private void loadAndShow(CustomEventAdmobNativeInterstitialBaseAdapter adapter, NativeAd ad) {
        AdLoader.addToInventory(ad);
        // The last argument is null, as in the example.
        adapter.requestInterstitialAd(activity, host, "slot-1", host.request, null);
        adapter.showInterstitial();
        // The exact list means load and show report loaded, then opened, and nothing else.
        assertEquals(List.of("loaded", "opened"), host.calls);
        assertSame(content(), adapter.intersRootView.getParent());
        // The close image must sit in a view tree once the ad is shown.
        assertNotNull(adapter.closeImg.getParent());
    }

    private void clickTwiceThenClose(CustomEventAdmobNativeInterstitialBaseAdapter adapter, View cta) {
        cta.performClick();
        // Two taps but one "clicked" in the expected list, so a repeated tap must not be reported
        // again.
        cta.performClick();
        adapter.closeImg.performClick();
        assertEquals(List.of("loaded", "opened", "clicked", "closed"), host.calls);
        // Close must take the overlay out of the content view.
        assertNull(adapter.intersRootView.getParent());
    }

    private final Drawable image = new ColorDrawable(Color.BLUE);

    /** A 3:2 video ad whose main image is {@link #image}. */
    private NativeAd withMedia() {
        MediaContent media = new MediaContent(true, 1.5f);
        media.setMainImage(image);
        return new NativeAd("Tower Quest", "Build and defend", "Play").setMediaContent(media);
    }

    private static Drawable shownBy(View mediaView) {
        // Expects the MediaView's first child to be an ImageView that holds the main image.
        return ((ImageView) ((MediaView) mediaView).getChildAt(0)).getDrawable();
    }

    @Test
    @Config(qualifiers = "w720dp-h1560dp")
    public void nativeInterstitialShowsTheAdFramedAndReportsOneClickAndClose() {
        AdmobNativeInterstitialAdapter adapter = new AdmobNativeInterstitialAdapter();
        loadAndShow(adapter, withMedia());
        // Exact order in the framed layout: headline, then an "AD" label, then body, then call to
        // action.
        assertEquals(List.of("Tower Quest", "AD", "Build and defend", "Play"), Recorder.texts(adapter.intersRootView));
        assertSame(image, shownBy(adapter.adbackLayout.getChildAt(0)));
        // Laid out, the body box on the card stands wholly above the call-to-action button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.descContainer.getBottom() <= adapter.action.getTop());
        // The call to action is found by its text, "Play".
        clickTwiceThenClose(adapter, Recorder.withText(adapter.intersRootView, "Play"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void videoInterstitialShowsAWhiteCardWithTheMediaAndReportsOneClickAndClose() {
        AdmobNativeVideoInterstitialAdapter adapter = new AdmobNativeVideoInterstitialAdapter();
        loadAndShow(adapter, withMedia());
        // The white card orders its texts differently, with "AD" last.
        assertEquals(List.of("Tower Quest", "Build and defend", "Play", "AD"), Recorder.texts(adapter.intersRootView));
        View card = adapter.nativeContainer.getChildAt(0);
        // The card is the first child of nativeContainer.
        assertTrue(card instanceof AutoScaleInterstitialContainer);
        assertSame(image, shownBy(adapter.adbackLayout.getChildAt(0)));
        // On 1080x1920 the black frame is as wide as the card, and two thirds of its height.
        shadowOf(Looper.getMainLooper()).idle();
        // xxhdpi is density 3, so the 360dp screen is 1080 px wide, and the 990 px card leaves 90
        // px beside it.
        assertEquals(990, card.getWidth());
        assertEquals(990, adapter.adbackLayout.getWidth());
        // The height ratio must be within 0.01 of 2/3, the default media weight that the
        // ratio-and-weight test also checks.
        assertEquals(2f / 3f, adapter.adbackLayout.getHeight() / (float) card.getHeight(), 0.01);
        // The white card is tapped through the adapter's action view, not found by its text.
        clickTwiceThenClose(adapter, adapter.action);
    }

    @Test
    public void requestsFailWithoutSlotTextsOrFill() {
        // An empty slot id is expected to fail with code 1.
        new AdmobNativeInterstitialAdapter().requestInterstitialAd(activity, host, "", host.request, null);
        assertEquals(1, host.error.getCode());
        // Each row lacks one of headline, body or call to action.
        String[][] incomplete = {{null, "b", "c"}, {"h", null, "c"}, {"h", "b", null}};
        for (String[] texts : incomplete) {
            AdLoader.addToInventory(new NativeAd(texts[0], texts[1], texts[2]));
            // Each incomplete ad is expected to fail with code 0.
            new AdmobNativeVideoInterstitialAdapter().requestInterstitialAd(activity, host, "slot-1", host.request, null);
        }
        // All three queued ads were taken by the requests above, so this one finds none and is
        // expected to fail with 3, no fill.
        new AdmobNativeInterstitialAdapter().requestInterstitialAd(activity, host, "slot-1", host.request, null);
        // Codes in order: 1 for the empty slot, 0 for each incomplete ad, 3 for no fill.
        assertEquals(List.of("failed 1", "failed 0", "failed 0", "failed 0", "failed 3"), host.calls);
    }

    @Test
    public void closeButtonSideFollowsOnlineParam() {
        // "0" is expected to put the close button on the left and "1" on the right, as asserted
        // below.
        online("inters_closebtn_location_three", "0");
        AdmobNativeInterstitialAdapter left = new AdmobNativeInterstitialAdapter();
        loadAndShow(left, new NativeAd("h", "b", "c"));
        assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) left.closeImg.getLayoutParams()).gravity);
        // Cleared so that the second loadAndShow's exact-list check sees only its own callbacks.
        host.calls.clear();
        online("inters_closebtn_location_three", "1");
        AdmobNativeInterstitialAdapter right = new AdmobNativeInterstitialAdapter();
        loadAndShow(right, new NativeAd("h", "b", "c"));
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) right.closeImg.getLayoutParams()).gravity);
    }

    private static float field(Object container, String name) throws Exception {
        // Reads a private float field of the card by name.
        Field field = AutoScaleInterstitialContainer.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(container);
    }

    @Test
    public void videoCardTakesRatioAndWeightFromOnlineParamsElseTheVideo() throws Exception {
        AdmobNativeVideoInterstitialAdapter fromVideo = new AdmobNativeVideoInterstitialAdapter();
        // A video with aspect ratio 2 and no online params: the card is expected to take the
        // video's ratio and a weight of 2/3.
        loadAndShow(fromVideo, new NativeAd("h", "b", "c").setMediaContent(new MediaContent(true, 2f)));
        Object card = fromVideo.nativeContainer.getChildAt(0);
        assertEquals(2f, field(card, "mediaAspect"), 1e-6);
        assertEquals(2f / 3f, field(card, "mediaWeight"), 1e-6);

        // "4:3" is expected to be read as width over height, giving 4/3, and to override the
        // video's own ratio of 2.
        online("insert_video_scale", "4:3");
        online("insert_video_weight", "0.5");
        // Cleared so that the next loadAndShow's exact-list check sees only its own callbacks.
        host.calls.clear();
        AdmobNativeVideoInterstitialAdapter configured = new AdmobNativeVideoInterstitialAdapter();
        loadAndShow(configured, new NativeAd("h", "b", "c").setMediaContent(new MediaContent(true, 2f)));
        card = configured.nativeContainer.getChildAt(0);
        assertEquals(4f / 3f, field(card, "mediaAspect"), 1e-6);
        assertEquals(0.5f, field(card, "mediaWeight"), 1e-6);
    }

    @Test
    public void onDestroyDestroysTheAd() {
        NativeAd ad = new NativeAd("h", "b", "c");
        AdmobNativeVideoInterstitialAdapter adapter = new AdmobNativeVideoInterstitialAdapter();
        loadAndShow(adapter, ad);
        adapter.onDestroy();
        // onDestroy is expected to destroy the NativeAd and drop the adapter's reference to it.
        assertTrue(ad.isDestroyed());
        assertNull(adapter.mNativeAd);
    }
}
