package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads SDK: only what this project calls. */
public class AdapterStatus {
    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }

    public enum State {
        NOT_READY, READY
    }
}
