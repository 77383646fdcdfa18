package com.applovin.mediation.adapter;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public class MaxAdapterError {
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill");
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-1, "Unspecified Error");
    private final int errorCode;

    /**
     * Drops the message; the real class keeps it.
     */
    public MaxAdapterError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
