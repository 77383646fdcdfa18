package com.applovin.sdk;

/** Stand-in for the AppLovin MAX SDK: only what this project calls. */
public class AppLovinSdkConfiguration {
    private final ConsentDialogState consentDialogState;

    public AppLovinSdkConfiguration(ConsentDialogState consentDialogState) {
        this.consentDialogState = consentDialogState;
    }

    public ConsentDialogState getConsentDialogState() {
        return consentDialogState;
    }

    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }
}
