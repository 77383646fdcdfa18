package com.smaato.sdk.core;

/** Stand-in for the Smaato SDK: only what this project calls. */
public interface Task<Result, Error> {
    interface Listener<Result, Error> {
        void onSuccess(Task<Result, Error> task, Result result);

        void onFailure(Task<Result, Error> task, Error error);
    }
}
