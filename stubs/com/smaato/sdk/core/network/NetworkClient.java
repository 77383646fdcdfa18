package com.smaato.sdk.core.network;

/** Stand-in for the Smaato SDK: only what this project calls. */
public interface NetworkClient {
    enum Error {
        NO_NETWORK_CONNECTION, IO_ERROR, TIMEOUT
    }
}
