/*
 * Enumerates the keys for the SDK's localized UI strings.
 */
package com.brarotra.sdk.common.resources.strings;

public enum StringName {
    OK, CANCEL, SAVE_IMAGE, DOWNLOAD_IMAGE_QUESTION, ERROR_DOWNLOADING_IMAGE, ERROR_PLAYING_VIDEO;
}
