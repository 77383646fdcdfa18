/*
 * Passes its three arguments to a Robolectric test through a system property, because JUnitCore
 * builds the test class itself and takes no arguments. It then runs Host, prints each failure's
 * stack trace, and exits with 0 on success, 1 on a failed run and 2 on a wrong argument count.
 * Host.run reads the property back, drives request and show on the adapter, and walks the
 * overlay's view tree with collect to find the view to tap. The property must be set before Host
 * runs, because run splits it without checking.
 */
package com.pdragon.example;

import android.app.Activity;
import android.view.View;

import com.google.ads.mediation.admob.AdmobNativeInterstitialAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.nativead.NativeAd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the AdMob SDK's part for the native interstitial custom event, on an Activity that
 * Robolectric runs: one native ad with the headline, body and call to action given on the command
 * line goes into the AdMob stand-in's inventory, then request, show, a tap on the call to action
 * and a tap on close. It prints each listener callback and the texts the overlay showed.
 */
public class AdmobInterstitialExample {
    public static void main(String[] args) {
        if (args.length != 3) {
            System.err.println("usage: AdmobInterstitialExample HEADLINE BODY CALL_TO_ACTION");
            System.exit(2);
        }
        // No argument may contain a newline: run splits on newlines and takes fields 0, 1 and 2 as
        // headline, body and call to action.
        System.setProperty("example.ad", String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Because of the @RunWith on Host, JUnitCore hands the class to Robolectric, which runs
        // run in its Android environment.
        Result result = new JUnitCore().run(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() {
            String[] ad = System.getProperty("example.ad").split("\n");
            // setup() takes the Activity through create, start and resume, so it has a content
            // view that the overlay can be added to.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The ad is queued before the request, in the same order the tests use, so the load
            // finds it.
            AdLoader.addToInventory(new NativeAd(ad[0], ad[1], ad[2]));

            AdmobNativeInterstitialAdapter adapter = new AdmobNativeInterstitialAdapter();
            adapter.requestInterstitialAd(activity, new CustomEventInterstitialListener() {
                public void onAdLoaded() {
                    System.out.println("onAdLoaded");
                }

                public void onAdFailedToLoad(AdError adError) {
                    System.out.println("onAdFailedToLoad " + adError.getCode() + " " + adError.getMessage());
                }

                public void onAdOpened() {
                    System.out.println("onAdOpened");
                }

                public void onAdClicked() {
                    System.out.println("onAdClicked");
                }

                public void onAdClosed() {
                    System.out.println("onAdClosed");
                }
            }, "example-slot", new MediationAdRequest() {
            }, null);
            adapter.showInterstitial();
            // A null root leaves no overlay to inspect, so the run stops after whatever callbacks
            // were printed.
            if (adapter.intersRootView == null) {
                return;
            }
            List<String> shown = new ArrayList<>();
            // collect fills shown in tree order and returns the first text view whose text equals
            // the call to action.
            View cta = collect(adapter.intersRootView, shown, ad[2]);
            System.out.println("overlay shows: " + shown);
            System.out.println("tap on the call to action");
            cta.performClick();
            System.out.println("tap on close");
            adapter.closeImg.performClick();
            // False means the close tap took the overlay out of the view tree, which is what the
            // tests expect.
            System.out.println("overlay still attached: " + (adapter.intersRootView.getParent() != null));
        }

        /** Adds the texts of the tree to shown and returns the view showing the call to action. */
        private static View collect(View view, List<String> shown, String callToAction) {
            // Walks the tree depth first and appends every TextView's text. The first one equal to
            // callToAction is kept, and later matches are listed but not returned.
            View cta = null;
            if (view instanceof android.widget.TextView) {
                String text = ((android.widget.TextView) view).getText().toString();
                shown.add(text);
                return text.equals(callToAction) ? view : null;
            }
            if (view instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = collect(group.getChildAt(i), shown, callToAction);
                    // Keeps the earliest match, so a later one cannot replace it; views that are
                    // neither text nor group add nothing.
                    cta = cta == null ? found : cta;
                }
            }
            return cta;
        }
    }
}
