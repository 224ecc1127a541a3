package com.brarotra.sdk.common.ads.mraid.webview;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;

import com.brarotra.sdk.common.ads.mraid.enums.MraidOrientation;
import com.brarotra.sdk.common.ads.mraid.exception.MraidCommandException;

import java.net.URI;

/**
 * Listeners to get notifications about BraroTraWebView changes from external code.
 */
public interface IBraroTraWebViewListener {
    /**
     * BraroTraWebView calls these from its notify methods, in the order listeners were added.
     */
    public void loaded(View braroTraWebView);
    public void failed(String errorMessage);
    public void shown();
    public void clicked();
    public void closed();
    public void visibilityChanged(boolean isVisible);
    /**
     * BraroTraWebView ignores the boolean results of jsAlert and consoleMessage.
     */
    public boolean jsAlert(String message, JsResult result);

    public boolean consoleMessage(ConsoleMessage consoleMessage);

    /**
     * A thrown MraidCommandException is printed by BraroTraWebView and sent to the page as an error
     * event; this holds for expand and setOrientationProperties too.
     */
    public void resize(int width, int height, int offsetX, int offsetY, int customClosePosition, boolean allowOffscreen) throws MraidCommandException;

    public void expand(URI url, boolean shouldUseCustomClose) throws MraidCommandException;

    public void useCustomClose(boolean useCustomClose);

    public void setOrientationProperties(boolean allowOrientationChange, MraidOrientation forceOrientation) throws MraidCommandException;

    public void open(String url);

    public void playVideo(String url);

    public void storePicture(String url);
}
