/*
 * Holds the context and slot config for one splash request and forwards every event twice: first
 * to the app's WNb, then to the controller's EkFt, which also receives this adapter. Subclasses
 * implement the request, the timeout and the cache clearing, and finish only delegates to
 * onFinishClearCache. isTimeOut is public and is set by no code here.
 */
package com.jh.adapters;

import DHgm.Su.DHgm.EkFt;
import DHgm.Su.SwG.QOFk;
import DHgm.Su.SwG.WNb;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Base of the splash adapters. The mediation controller starts a request and calls
 * requestTimeOut when its time is up; each notification reaches the app's listener and the
 * controller's.
 */
public abstract class dUMF {
    public Context ctx;
    public QOFk adPlatConfig;
    public boolean isTimeOut;
    private final WNb appListener;
    private final EkFt adapterListener;

    /**
     * viewGroup is accepted but not stored. Both listeners must be non-null, because every notify
     * method dereferences them.
     */
    public dUMF(ViewGroup viewGroup, Context context, QOFk config, WNb appListener, EkFt adapterListener) {
        this.ctx = context;
        this.adPlatConfig = config;
        this.appListener = appListener;
        this.adapterListener = adapterListener;
    }

    public abstract boolean startRequestAd();

    public abstract void requestTimeOut();

    public abstract void onFinishClearCache();

    /**
     * The order is the same for every event: the app hears first, then the controller. An
     * exception thrown in the app's listener keeps the controller from hearing that event.
     */
    public void notifyRequestAdSuccess() {
        appListener.onReceiveAdSuccess();
        adapterListener.onReceiveAdSuccess(this);
    }

    public void notifyRequestAdFail(String error) {
        appListener.onReceiveAdFailed(error);
        adapterListener.onReceiveAdFailed(this, error);
    }

    public void notifyShowAd() {
        appListener.onShowAd();
        adapterListener.onShowAd(this);
    }

    public void notifyClickAd() {
        appListener.onClickAd();
        adapterListener.onClickAd(this);
    }

    public void notifyCloseAd() {
        appListener.onCloseAd();
        adapterListener.onCloseAd(this);
    }

    /** Ends the adapter's current request: it clears what it holds. */
    public void finish() {
        onFinishClearCache();
    }
}
