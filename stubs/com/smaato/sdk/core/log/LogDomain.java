package com.smaato.sdk.core.log;

/** Stand-in for the Smaato SDK: only what this project calls. */
public enum LogDomain {
    VAST
}
