/*
 * Watches navigation in a WebView and sends links out of it to an app store or an external
 * handler. The first market link is opened through IntentHelper and stops the expiration timer,
 * while other URLs load normally. A timer started in the constructor marks the client expired
 * after three seconds if nothing was opened, and from then on every navigation opens externally. A
 * main-frame load error also opens the failing URL externally. The timer thread only posts a
 * message, so the flags change on the looper thread that built the handler.
 */
package com.brarotra.sdk.internal.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class OpenMarketLinkWebViewClient extends WebViewClient {

    /**
     * time in ms after which further urls are opened directly
     * if no market link has been opened yet
     */
    private static final int EXPIRATION_TIMER_INTERVAL = 3 * 1000;
    /**
     * Held weakly so the client does not keep the WebView alive; once the WebView is gone,
     * openLink and market links open nothing.
     */
    protected WeakReference<WebView> mWeakWebView;
    /**
     * Set by any external open. Once it is true, a later EXPIRED message no longer switches the
     * client into expired mode.
     */
    boolean opened = false;
    boolean expired = false;
    String mLastUrl;
    InnerHandler mHandler = new InnerHandler(this);
    public static final int EXPIRED = 0;

    private Timer mExpirationTimer;

    public OpenMarketLinkWebViewClient(String url, WebView webView) {
        mWeakWebView = new WeakReference<>(webView);
        mLastUrl = url;
        runExpirationTimer();
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case EXPIRED:
                if (!opened && !expired) {
                    expired = true;
                }
                break;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        // Opens the failing URL externally whether or not a market link was already opened.
        openLink(failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Not passed to the base method, which would hand a main-frame error to the older overload
        // and open the link twice. A failing subresource opens nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && request != null && request.isForMainFrame()) {
            String requestUrl = String.valueOf(request.getUrl());
            openLink(requestUrl);
        }
    }

    private void openLink(String link) {
        // Set before the null checks, so it is recorded even when nothing could be opened.
        opened = true;
        WebView webView = mWeakWebView.get();
        if ((webView != null) && (link != null)) {
            IntentHelper.openLink(link, webView.getContext());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        mLastUrl = url;

        // After expiry every navigation is opened externally, and returning true stops the WebView
        // from loading it.
        if (expired) {
            openLink(url);
            return true;
        }

        if (IntentHelper.isMarketLink(url)) {
            // Only the first market link is opened; later ones are swallowed, neither opened nor
            // loaded.
            if (!opened) {
                WebView webView = mWeakWebView.get();
                opened = true;
                stopExpirationTimer();
                if (webView != null) {
                    IntentHelper.openLinkInMarket(url, webView.getContext());
                }
            }
            return true;
        }

        // Other URLs load in the WebView as usual.
        return false;
    }

    private void runExpirationTimer() {
        stopExpirationTimer();
        // The task cancels the timer through this local copy, which still points at its own Timer
        // after stopExpirationTimer nulls the field.
        final Timer timer = mExpirationTimer = new Timer();
        mExpirationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread. Posting to mHandler moves the
                // state change onto the handler's thread; the timer's thread then ends.
                mHandler.sendEmptyMessage(EXPIRED);
                timer.cancel();
            }
        }, EXPIRATION_TIMER_INTERVAL);
    }

    private void stopExpirationTimer() {
        if (mExpirationTimer != null) {
            mExpirationTimer.cancel();
            mExpirationTimer.purge();
            mExpirationTimer = null;
            // Drops an EXPIRED message that the task may already have posted but the handler has
            // not yet run.
            mHandler.removeMessages(EXPIRED);
        }
    }

    /**
     * Static with a weak target so a queued message does not keep the client alive; a message
     * arriving after the client is collected is ignored.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<OpenMarketLinkWebViewClient> weakTarget;

        public InnerHandler(OpenMarketLinkWebViewClient target) {
            weakTarget = new WeakReference<>(target);
        }


        @Override
        public void handleMessage(Message msg) {
            OpenMarketLinkWebViewClient target = weakTarget.get();
            if (target != null) {
                target.handleMessage(msg);
            }
        }

    }
}
