package com.smaato.sdk.video.vast.build;

import com.smaato.sdk.core.network.NetworkClient;

/**
 * Stand-in for the Smaato SDK's VAST wrapper loader: its errorMapper makes the error that a
 * ParseResult carries from a network error and the reason text.
 */
public class WrapperLoader {
    final ErrorMapper errorMapper;

    public WrapperLoader(ErrorMapper errorMapper) {
        this.errorMapper = errorMapper;
    }

    public interface ErrorMapper {
        Exception map(NetworkClient.Error error, String reason);
    }
}
