/*
 * Checks how WrapperLoadListener passes on the outcome of fetching a wrapper's VAST URL. On
 * success, the consumer gets the same result object and nothing is logged. On a network failure,
 * one VAST-domain message naming the URL and the error is logged, and an error result is handed
 * on.
 */
package com.smaato.sdk.video.vast.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.smaato.sdk.core.Task;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.network.NetworkClient;
import com.smaato.sdk.video.vast.model.Wrapper;
import com.smaato.sdk.video.vast.parser.ParseResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class WrapperLoadListenerTest {
    private final List<ParseResult> results = new ArrayList<>();
    private final List<String> logged = new ArrayList<>();
    /**
     * The factory joins error and reason with ": ", which is why the failure test expects
     * "TIMEOUT: " before the logged reason.
     */
    private final WrapperLoader loader = new WrapperLoader((error, reason) -> new Exception(error + ": " + reason));
    private final WrapperLoadListener listener = new WrapperLoadListener(loader, results::add,
            new Wrapper("https://ads.example/vast.xml"), (domain, message) -> logged.add(domain + " " + message));
    /**
     * This task is empty because the tests pass it only as the first argument.
     */
    private final Task<ParseResult, NetworkClient.Error> task = new Task<ParseResult, NetworkClient.Error>() {
    };

    @Test
    public void successHandsTheResultOn() {
        // Any result serves here, since only identity is checked.
        ParseResult result = ParseResult.error("Inline", null);
        listener.onSuccess(task, result);
        assertEquals(1, results.size());
        assertSame(result, results.get(0));
        assertEquals(List.of(), logged);
    }

    @Test
    public void failureLogsTheReasonAndHandsOnAnErrorResult() {
        listener.onFailure(task, NetworkClient.Error.TIMEOUT);
        String reason = "Failed to load Vast url: https://ads.example/vast.xml due to error: TIMEOUT";
        assertEquals(List.of(LogDomain.VAST + " " + reason), logged);
        assertEquals(1, results.size());
        assertEquals("Wrapper", results.get(0).errorName);
        assertEquals("TIMEOUT: " + reason, results.get(0).error.getMessage());
    }
}
