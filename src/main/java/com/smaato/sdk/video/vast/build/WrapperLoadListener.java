/*
 * Turns the outcome of a network task that fetches a wrapper's VAST URL into a ParseResult for one
 * consumer: successes pass through unchanged, while failures are logged and turned into an error
 * result by the loader's error mapper.
 */
package com.smaato.sdk.video.vast.build;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.log.Logger;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;

final class WrapperLoadListener implements Task.Listener<ParseResult, NetworkClient.Error> {

    @NonNull
    private final Wrapper wrapper;

    @NonNull
    private final NonNullConsumer<ParseResult> consumer;

    @NonNull
    private final WrapperLoader loader;

    @NonNull
    private final Logger logger;

    WrapperLoadListener(@NonNull WrapperLoader loader,
                        @NonNull NonNullConsumer<ParseResult> consumer,
                        @NonNull Wrapper wrapper,
                        @NonNull Logger logger) {
        this.loader = loader;
        this.consumer = consumer;
        this.wrapper = wrapper;
        this.logger = logger;
    }

    @Override
    public final void onSuccess(@NonNull Task<ParseResult, NetworkClient.Error> task, @NonNull ParseResult result) {
        consumer.accept(result);
    }

    @Override
    public final void onFailure(@NonNull Task<ParseResult, NetworkClient.Error> task,
                                @NonNull NetworkClient.Error error) {
        // The same message is both logged and passed to the error mapper, so the log entry and the
        // resulting error carry identical text naming the wrapper's ad tag URI.
        final String reason = String.format("Failed to load Vast url: %s due to error: %s",
                wrapper.vastAdTagUri,
                error);
        logger.error(LogDomain.VAST, reason);

        // Failures reach the consumer through the same path as successes, as an error ParseResult
        // labelled "Wrapper".
        consumer.accept(ParseResult.error("Wrapper", loader.errorMapper.map(error, reason)));
    }
}
