package com.inmobi.ads;

/** Stand-in for the InMobi SDK: only what this project calls. */
public class InMobiAdRequestStatus {
    /**
     * The status code is not kept here, while InMobi's class reports it through getStatusCode.
     */
    public InMobiAdRequestStatus(StatusCode statusCode) {
    }

    public enum StatusCode {
        NO_FILL
    }
}
