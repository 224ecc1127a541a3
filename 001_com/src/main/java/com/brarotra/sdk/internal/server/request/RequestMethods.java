/*
 * HTTP methods; RequestTask passes the chosen constant's name() to setRequestMethod.
 */
package com.brarotra.sdk.internal.server.request;

public enum RequestMethods {
    DEPRECATED_GET_OR_POST,
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    PATCH
}
