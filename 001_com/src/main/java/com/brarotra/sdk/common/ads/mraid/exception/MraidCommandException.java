package com.brarotra.sdk.common.ads.mraid.exception;

/**
 * An MRAID command from the page that can't be carried out.
 */
public class MraidCommandException extends Exception {
    public MraidCommandException(String message) {
        super(message);
    }
}
