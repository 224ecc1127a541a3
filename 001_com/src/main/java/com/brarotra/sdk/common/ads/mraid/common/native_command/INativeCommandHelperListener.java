/*
 * Single-method callback that is handed an MraidCommandException through failed().
 */
package com.brarotra.sdk.common.ads.mraid.common.native_command;

import com.brarotra.sdk.common.ads.mraid.exception.MraidCommandException;

public interface INativeCommandHelperListener {
    public void failed(MraidCommandException exception);
}
