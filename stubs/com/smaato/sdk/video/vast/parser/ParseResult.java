package com.smaato.sdk.video.vast.parser;

/** Stand-in for the Smaato SDK: only what this project calls. */
public class ParseResult {
    /** The name of the part that failed to parse, and why. */
    public final String errorName;
    public final Exception error;

    private ParseResult(String errorName, Exception error) {
        this.errorName = errorName;
        this.error = error;
    }

    public static ParseResult error(String name, Exception error) {
        return new ParseResult(name, error);
    }
}
