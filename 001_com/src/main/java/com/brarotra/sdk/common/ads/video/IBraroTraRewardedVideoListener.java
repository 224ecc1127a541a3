package com.brarotra.sdk.common.ads.video;

/**
 * Callbacks of BraroTraRewardedVideo: loaded, then on show shown and started, and on close
 * completed and closed.
 */
public interface IBraroTraRewardedVideoListener {
    void loaded();

    void shown();

    void closed();

    void started();

    void completed();
}
