package com.startapp.sdk.adsbase;

/** Stand-in for the StartApp SDK: only what this project calls. */
public abstract class Ad {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    protected void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
