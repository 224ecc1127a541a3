/*
 * Callbacks through which a controller reports an interstitial's loading, display, click, close
 * and failure.
 */
package com.brarotra.sdk.common.ads.interstitial.controller;

public interface IControllerListener {
    void loaded();
    void shown();
    void clicked();
    void closed();
    void failed(String errorMsg);
}
