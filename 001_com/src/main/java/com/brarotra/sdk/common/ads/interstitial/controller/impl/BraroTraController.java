/*
 * Drives the SDK's own HTML interstitial. preload hands the ad's HTML and browser setting to
 * BraroTraActivity.preLoadHtml and keeps the returned web view. From that web view's events, only
 * loaded and failed are forwarded to the controller listener. show launches BraroTraActivity with
 * the full ad data and relays its shown, clicked, closed and failed events through the matching
 * notify calls.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.content.Context;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;

import com.brarotra.sdk.common.ads.interstitial.activity.BraroTraActivity;
import com.brarotra.sdk.common.ads.interstitial.activity.IBraroTraActivityListener;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.common.ads.mraid.enums.MraidOrientation;
import com.brarotra.sdk.common.ads.mraid.exception.MraidCommandException;
import com.brarotra.sdk.common.ads.mraid.webview.BraroTraWebView;
import com.brarotra.sdk.common.ads.mraid.webview.IBraroTraWebViewListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;

import java.net.URI;

public class BraroTraController extends BaseController<BraroTraInterstitialAdData> {

    /**
     * Set from preLoadHtml's return value and cleared in the loaded or failed callback.
     */
    private BraroTraWebView mBraroTraWebView;

    public BraroTraController(BraroTraInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        // Returns without loading when BraroTraActivity is not declared in the manifest.
        if (!isActivityImplemented(context, "com.brarotra.sdk.common.ads.interstitial.activity.BraroTraActivity")) {
            // Returning here sends neither loaded nor failed, so the controller listener receives
            // no result for this preload.
            return;
        }

        // Only loaded and failed matter during preload. The other callbacks are no-ops because
        // display and interaction happen in BraroTraActivity.
        mBraroTraWebView = BraroTraActivity.preLoadHtml(context, mData.mHtml, mData.mBrowser, new IBraroTraWebViewListener() {
            @Override
            public void loaded(View view) {
                notifyLoaded();
                // The reference is dropped after notifying so the controller no longer holds the
                // web view once loading has ended. The failed branch below does the same.
                mBraroTraWebView = null;
            }

            @Override
            public void shown() {

            }

            @Override
            public void failed(String errorMsg) {
                notifyFailed(errorMsg);
                mBraroTraWebView = null;
            }

            @Override
            public void clicked() {

            }

            @Override
            public void closed() {

            }

            @Override
            public boolean jsAlert(String alert, JsResult jsResult) {
                // Both this method and consoleMessage return false, reporting that nothing was
                // handled here.
                return false;
            }

            @Override
            public boolean consoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void expand(URI url, boolean shouldUseCustomClose) throws MraidCommandException {

            }

            @Override
            public void resize(int width, int height, int offsetX, int offsetY, int customClosePosition, boolean allowOffscreen) throws MraidCommandException {

            }

            @Override
            public void useCustomClose(boolean shouldUseCustomClose) {

            }

            @Override
            public void open(String url) {

            }

            @Override
            public void visibilityChanged(boolean isVisible) {

            }

            @Override
            public void setOrientationProperties(boolean allowOrientationChange, MraidOrientation forceOrientation) throws MraidCommandException {

            }

            @Override
            public void playVideo(String url) {

            }

            @Override
            public void storePicture(String url) {

            }
        });
    }

    @Override
    public void show(Context context) {
        // The whole ad data object is passed to the activity, and each activity event maps
        // one-to-one onto a notify call.
        BraroTraActivity.start(context, mData, new IBraroTraActivityListener() {
            @Override
            public void shown() {
                notifyShown();
            }

            @Override
            public void clicked() {
                notifyClicked();
            }

            @Override
            public void closed() {
                notifyClosed();
            }

            @Override
            public void failed() {
                // The activity's failed callback carries no reason, so a fixed message is sent
                // instead.
                notifyFailed("Failed to open");
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
