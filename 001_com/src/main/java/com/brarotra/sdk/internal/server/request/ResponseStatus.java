package com.brarotra.sdk.internal.server.request;

/**
 * Only REQUEST_PROGRESS keeps a listener registered in BraroTraServiceListener.
 */
public enum ResponseStatus {
    REQUEST_ERROR,
    REQUEST_PROGRESS,
    REQUEST_SUCCESS,
    REQUEST_CANCELED
}
