/*
 * Forwards WebView JavaScript alerts and console messages to the BraroTraWebView it was built for,
 * then lets the default WebChromeClient handling decide the return value. The view is held through
 * a weak reference, so the client does not keep it alive; once it has been collected, events go
 * only to the default handling.
 */
package com.brarotra.sdk.common.ads.mraid.webview;

import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * WebChromeClient which is supposed to be used together with BraroTraWebView
 */
public class BraroTraWebChromeClient extends WebChromeClient {

    protected WeakReference<BraroTraWebView> mWeakBraroTraWebView;

    public BraroTraWebChromeClient(BraroTraWebView view) {
        mWeakBraroTraWebView = new WeakReference<>(view);
    }

    /**
     * Pass JS alert to BraroTraWebView
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        BraroTraWebView braroTraWebView = mWeakBraroTraWebView.get();

        if (braroTraWebView != null) {
            braroTraWebView.notifyJsAlert(message, result);
        }

        // The listeners' boolean results are not used; the superclass alone decides whether the
        // alert counts as handled.
        return super.onJsAlert(view, url, message, result);
    }

    /**
     * Pass JS console message to BraroTraWebView
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        BraroTraWebView braroTraWebView = mWeakBraroTraWebView.get();

        if (braroTraWebView != null) {
            braroTraWebView.notifyConsoleMessage(consoleMessage);
        }

        return super.onConsoleMessage(consoleMessage);
    }

}
