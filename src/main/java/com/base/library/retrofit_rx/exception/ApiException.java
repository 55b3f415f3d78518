/*
 * Carries a user-facing message through the Rx error path, built by HttpManager from the backend
 * reply or its generic text.
 */
package com.base.library.retrofit_rx.exception;

/**
 * A failed request, with the message to show the user: the backend's "msg", or a generic one for
 * network and HTTP errors. Unchecked, so it can be thrown from inside the Rx chain.
 */
public class ApiException extends RuntimeException {
    /**
     * Same text as getMessage(); cause may be null.
     */
    private final String displayMessage;

    public ApiException(String displayMessage, Throwable cause) {
        super(displayMessage, cause);
        this.displayMessage = displayMessage;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
