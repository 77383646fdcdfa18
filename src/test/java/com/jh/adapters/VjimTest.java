/*
 * Exercises the Vjim splash adapter on a Robolectric activity backed by an InMobiNative inventory,
 * recording callbacks from the WNb and EkFt listeners into the app and controller lists. A request
 * is delivered through the main looper, so each test idles it before checking. The shown ad is a
 * layout added last to the content view, with a clickable view at child 0 and the countdown badge
 * at child 1. The tests cover the countdown and auto close, the skip label, and requests that
 * finish, time out or fail before the load returns.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DHgm.Su.DHgm.EkFt;
import DHgm.Su.SwG.QOFk;
import DHgm.Su.SwG.WNb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiNative;
import com.pdragon.game.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VjimTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> app = new ArrayList<>();
    private final List<String> controller = new ArrayList<>();

    /**
     * Builds an adapter with the given id string and two listeners that only append event names,
     * so the order of events can be asserted.
     */
    private Vjim splash(String adIdVals) {
        QOFk config = new QOFk();
        config.adIdVals = adIdVals;
        config.platId = Vjim.ADPLAT_ID;
        return new Vjim(null, activity, config, new WNb() {
            public void onReceiveAdSuccess() {
                app.add("success");
            }

            public void onReceiveAdFailed(String error) {
                app.add("fail " + error);
            }

            public void onShowAd() {
                app.add("show");
            }

            public void onClickAd() {
                app.add("click");
            }

            public void onCloseAd() {
                app.add("close");
            }
        }, new EkFt() {
            public void onReceiveAdSuccess(dUMF adapter) {
                controller.add("success");
            }

            public void onReceiveAdFailed(dUMF adapter, String error) {
                controller.add("fail");
            }

            public void onShowAd(dUMF adapter) {
                controller.add("show");
            }

            public void onClickAd(dUMF adapter) {
                controller.add("click");
            }

            public void onCloseAd(dUMF adapter) {
                controller.add("close");
            }
        });
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads and shows an ad; returns the skip badge. */
    private RelativeLayout shown(Vjim vjim) {
        // Stocks one bitmap so the load succeeds; with the inventory empty the load fails instead.
        InMobiNative.addToInventory(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        assertTrue(vjim.startRequestAd());
        idle();
        assertEquals(List.of("success", "show"), app);
        assertEquals(List.of("success", "show"), controller);
        // The newest child of the content view is the ad's background, and its second child is the
        // badge.
        RelativeLayout background = (RelativeLayout) content().getChildAt(content().getChildCount() - 1);
        return (RelativeLayout) background.getChildAt(1);
    }

    @Test
    public void splashShowsOverTheActivityCountsDownAndCloses() throws Exception {
        Vjim vjim = splash("account-1,123");
        RelativeLayout badge = shown(vjim);
        // The badge starts at 5 beside its label and is 160 px wide.
        assertEquals(List.of("5", "跳过"), Recorder.texts(badge));
        assertEquals(160, badge.getLayoutParams().width);

        ((ViewGroup) badge.getParent()).getChildAt(0).performClick();
        // Clicking the ad view reports a click as the third app event, after success and show.
        assertEquals("click", app.get(2));

        TextView countdown = (TextView) badge.getChildAt(0);
        List<String> seen = new ArrayList<>();
        long start = System.currentTimeMillis();
        // Polls in real time every 50 ms for up to 10 s, idling the looper so posted countdown
        // updates run, and keeps each distinct text. The badge must step from 5 down to 0, and the
        // ad must close between 5.5 and 9 s after showing.
        while (!app.contains("close") && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(50);
            idle();
            String text = countdown.getText().toString();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text)) {
                seen.add(text);
            }
        }
        long took = System.currentTimeMillis() - start;
        assertEquals(List.of("5", "4", "3", "2", "1", "0"), seen);
        assertTrue("closed after " + took + " ms", took >= 5500 && took < 9000);
        assertEquals("close", app.get(app.size() - 1));

        // A second request on the same adapter counts down from 5 again.
        app.clear();
        controller.clear();
        assertEquals(List.of("5", "跳过"), Recorder.texts(shown(vjim)));
    }

    @Test
    public void skipClosesAndFinishes() throws Exception {
        Vjim vjim = splash("account-1,123");
        RelativeLayout badge = shown(vjim);
        Recorder.withText(badge, "跳过").performClick();
        assertEquals(List.of("success", "show", "close"), app);
        assertEquals(List.of("success", "show", "close"), controller);
        // mFinish is private, so it is read by reflection to confirm that the skip also finished
        // the adapter.
        Field finished = Vjim.class.getDeclaredField("mFinish");
        finished.setAccessible(true);
        assertTrue(finished.getBoolean(vjim));

        // The same adapter asked again and finished before its load comes back shows nothing.
        InMobiNative.addToInventory(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        int views = content().getChildCount();
        assertTrue(vjim.startRequestAd());
        // Finishing before the looper delivers the load means no view is added and no further
        // callbacks arrive.
        vjim.finish();
        idle();
        assertEquals(views, content().getChildCount());
        assertEquals(List.of("success", "show", "close"), app);
    }

    @Test
    public void aLoadAfterTimeoutAddsNothing() {
        Vjim vjim = splash("account-1,123");
        InMobiNative.addToInventory(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        int views = content().getChildCount();
        assertTrue(vjim.startRequestAd());
        // Timing out before the load is delivered leaves the content view and the app list
        // untouched.
        vjim.requestTimeOut();
        idle();
        assertEquals(views, content().getChildCount());
        assertEquals(List.of(), app);
    }

    @Test
    public void badIdsAreRefusedAndFailuresNotifiedWhileLive() {
        // An id string without a comma, or with an empty first part, is refused before any request
        // is made.
        assertFalse(splash("account-only").startRequestAd());
        assertFalse(splash(",123").startRequestAd());
        Vjim vjim = splash("account-1,123");
        // The inventory is empty here, so the load fails and both listeners hear about it.
        assertTrue(vjim.startRequestAd());
        idle();
        assertEquals(List.of("fail onAdLoadFailed"), app);
        assertEquals(List.of("fail"), controller);
        // Once timed out, a failure is no longer reported.
        Vjim late = splash("account-1,123");
        late.startRequestAd();
        late.requestTimeOut();
        idle();
        assertEquals(1, app.size());
    }
}
