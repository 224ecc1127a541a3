/*
 * Checked exception, with a message, that obtainSuccessResponse is allowed to throw.
 */
package com.brarotra.sdk.internal.server.request;

public class InvalidResponseExeption extends Exception {
    public InvalidResponseExeption(String string) {
        super(string);
    }
}
