/*
 * Acts as the AdMob host for custom-event banners and interstitials in tests. Each callback
 * appends one word to calls, and the banner view and the last error are kept, so a test checks a
 * whole sequence against one list. The static helpers walk a view tree depth-first, with children
 * in index order, so a test can read or tap the texts of a built ad without knowing its layout.
 */
package com.pdragon.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/** Does the AdMob SDK's part for a custom event: records each callback, as a word. */
public class Recorder implements CustomEventInterstitialListener, CustomEventBannerListener {
    /**
     * Holds the words in arrival order. Both onAdLoaded variants add the same word, so the list
     * does not tell a banner load from an interstitial one.
     */
    public final List<String> calls = new ArrayList<>();
    public final MediationAdRequest request = new MediationAdRequest() {
    };
    /**
     * Holds only the latest failure: a later failure overwrites it and successes leave it as it
     * is, so read it right after the request.
     */
    public AdError error;
    public View banner;

    @Override
    public void onAdLoaded() {
        calls.add("loaded");
    }

    @Override
    public void onAdLoaded(View view) {
        banner = view;
        calls.add("loaded");
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        error = adError;
        // The code is part of the word, so an error with code 0 records "failed 0".
        calls.add("failed " + adError.getCode());
    }

    @Override
    public void onAdOpened() {
        calls.add("opened");
    }

    @Override
    public void onAdClicked() {
        calls.add("clicked");
    }

    @Override
    public void onAdClosed() {
        calls.add("closed");
    }

    /** The texts that a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child's subtree is finished before the next sibling starts. So a TextView
                // "A" followed by a group holding "B" and "C" gives A, B, C, and views that are
                // neither kind add nothing.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first view in the tree showing this text. */
    public static View withText(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches
        // a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
