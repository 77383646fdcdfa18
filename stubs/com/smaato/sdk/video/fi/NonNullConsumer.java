package com.smaato.sdk.video.fi;

/** Stand-in for the Smaato SDK: only what this project calls. */
public interface NonNullConsumer<T> {
    void accept(T value);
}
