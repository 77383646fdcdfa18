/*
 * Drives both feed interstitial adapters through a full load, show, click and close cycle against
 * a stocked TTAdSdk inventory. It also checks how failures are reported when the inventory is
 * empty or the slot id part is blank. Each adapter reports to the shared Recorder host, whose
 * calls list must show the events in order.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.pdragon.game.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PangleFeedInterstitialAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * Stocks one feed ad, then requests and shows it, and checks that the overlay sits on the
     * activity's content view with the ad's texts. Clicking every registered view and then the
     * first one again must still give a single clicked event, and the close image must detach the
     * overlay.
     */
    private void loadShowClickClose(CustomEventPangleNativeInterstitialBaseAdapter adapter) {
        View video = new View(activity);
        TTAdSdk.addToInventory(new TTFeedAd("Tower Quest", "Build and defend", "Play", video, new TTImage("file:///none.png")));
        adapter.requestInterstitialAd(activity, host, "5001234,980001", host.request, null);
        adapter.showInterstitial();
        assertSame(activity.findViewById(android.R.id.content), adapter.intersRootView.getParent());
        assertTrue(Recorder.texts(adapter.intersRootView).containsAll(List.of("Tower Quest", "Build and defend", "Play")));
        assertEquals(4, adapter.clickViewList.size());
        // The ad's video is the media view's content.
        assertTrue(adapter.clickViewList.contains(video.getParent()));
        for (View view : adapter.clickViewList) {
            view.performClick();
        }
        adapter.clickViewList.get(0).performClick();
        adapter.closeImg.performClick();
        assertNull(adapter.intersRootView.getParent());
        assertEquals(List.of("loaded", "opened", "clicked", "closed"), host.calls);
    }

    @Test
    public void framedFeedAdShowsRegistersClicksAndCloses() {
        loadShowClickClose(new AdmobFeedInterstitialAdapter());
    }

    @Test
    public void whiteCardFeedAdShowsRegistersClicksAndCloses() {
        loadShowClickClose(new AdmobFeedInterstitialCommonAdapter());
    }

    @Test
    public void noFillAndSdkErrorsFail() {
        // With nothing in the inventory, the request fails with code 3.
        new AdmobFeedInterstitialAdapter().requestInterstitialAd(activity, host, "5001234,980001", host.request, null);
        assertEquals(3, host.error.getCode());
        // The slot id after the comma is blank here, so the SDK's invalid slot error comes back
        // with its domain text.
        new AdmobFeedInterstitialCommonAdapter().requestInterstitialAd(activity, host, "5001234, ", host.request, null);
        assertEquals(TTAdSdk.ERROR_CODE_INVALID_SLOT, host.error.getCode());
        assertEquals("invalid slot id", host.error.getDomain());
        // Each failure is logged with its numeric code, and the invalid slot constant appears as
        // 40006.
        assertEquals(List.of("failed 3", "failed 40006"), host.calls);
    }
}
