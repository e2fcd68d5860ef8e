/*
 * Turns any request failure into one exception type that carries a code. HTTP errors keep their
 * status code, IO failures get NETWORK_ERROR, and everything else gets UNKNOWN_ERROR.
 * CallbackObserver passes every error through from before calling onApiError.
 */
package com.valriro.library.network.exception;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * An error of a request (transport, HTTP status or parsing), with a code and a message to show.
 */
public class ApiException extends Exception {

    /** Code of a failure to reach the server or read its reply. */
    public static final int NETWORK_ERROR = -1;
    /** Code of any other failure (e.g. a reply that can't be parsed). */
    public static final int UNKNOWN_ERROR = -2;

    private final int code;

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /** The HTTP status, or NETWORK_ERROR / UNKNOWN_ERROR. */
    public int getCode() {
        return code;
    }

    /** Wraps any error of a request: HTTP errors keep their status, IO errors are network errors. */
    public static ApiException from(Throwable e) {
        if (e instanceof ApiException) {
            // An ApiException passes through unchanged, so it is never wrapped twice.
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            // The HTTP status becomes the code, e.g. 404 or 500.
            return new ApiException(((HttpException) e).code(), e.getMessage(), e);
        }
        if (e instanceof IOException) {
            // Covers IOException subclasses too, such as timeouts and failed connections.
            return new ApiException(NETWORK_ERROR, e.getMessage(), e);
        }
        // The message may be null when the original error had none.
        return new ApiException(UNKNOWN_ERROR, e.getMessage(), e);
    }
}
