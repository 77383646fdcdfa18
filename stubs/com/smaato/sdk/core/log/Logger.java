package com.smaato.sdk.core.log;

/** Stand-in for the Smaato SDK: the logger that the SDK hands in. */
public interface Logger {
    void error(LogDomain domain, String message);
}
