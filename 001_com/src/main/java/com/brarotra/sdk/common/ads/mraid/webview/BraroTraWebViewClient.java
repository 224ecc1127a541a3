/*
 * Watches a BraroTraWebView's page. The first finished load marks it loaded and notifies, load
 * errors are reported as failed, and requests ending in mraid.js get the bundled script.
 * Navigations are either MRAID commands or links. A command is an mraid: URL whose host names the
 * command and whose query parameters carry its arguments; handleCommand checks it, parses the
 * arguments and calls the matching notify method on the web view.
 */
package com.brarotra.sdk.common.ads.mraid.webview;

import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarotra.sdk.common.ads.mraid.enums.MraidJavascriptCommand;
import com.brarotra.sdk.common.ads.mraid.enums.MraidOrientation;
import com.brarotra.sdk.internal.utils.IntentHelper;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Locale;

/**
 * WebViewClient which is supposed to be used together with BraroTraWebView: reports the page's
 * load, takes the page's mraid://command?params navigations and opens the links the user taps.
 */
public class BraroTraWebViewClient extends WebViewClient {

    private static final String MRAID_SCHEME = "mraid";
    private static final String MRAID_JS = "mraid.js";

    private final BraroTraWebView mBraroTraWebView;

    public BraroTraWebViewClient(BraroTraWebView view) {
        mBraroTraWebView = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The isLoaded guard limits notifyLoaded to the first finished page, so later pages that
        // finish don't send the MRAID environment again.
        if (!mBraroTraWebView.isLoaded()) {
            mBraroTraWebView.setLoaded(true);
            mBraroTraWebView.notifyLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The error's description text becomes the failure message.
        mBraroTraWebView.notifyFailed(description);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Any URL ending in mraid.js, whatever its host, gets the script decoded from the MraidJS
        // Base64 constant. Other requests load normally.
        if (url != null && url.endsWith(MRAID_JS)) {
            return new WebResourceResponse("text/javascript", "UTF-8", new ByteArrayInputStream(Base64.decode(MraidJS.MRAID_JS_BASE64, Base64.DEFAULT)));
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // MRAID URLs are always consumed, so the WebView never tries to load them.
        if (MRAID_SCHEME.equals(uri.getScheme())) {
            handleCommand(MraidJavascriptCommand.convertFromJSCodeString(uri.getHost()), uri);
            return true;
        }
        // Other navigations are taken over only after a user click: the click is reported and the
        // link is opened through IntentHelper. Before any click, returning false lets the WebView
        // load the URL itself.
        if (mBraroTraWebView.isClicked()) {
            mBraroTraWebView.notifyClicked();
            IntentHelper.openLink(url, mBraroTraWebView.getContext(), mBraroTraWebView.isBrowser());
            return true;
        }
        return false;
    }

    private void handleCommand(MraidJavascriptCommand command, Uri uri) {
        // Unknown hosts map to UNDEFINED and go back to the page as an error event.
        if (command == MraidJavascriptCommand.UNDEFINED) {
            mBraroTraWebView.fireErrorEvent(command, "Unknown command " + uri.getHost());
            return;
        }
        // Whether a click is needed depends on the command and the placement type. Without one,
        // the command is refused with an error event.
        if (command.requiresClick(mBraroTraWebView.getMraidtype()) && !mBraroTraWebView.isClicked()) {
            mBraroTraWebView.fireErrorEvent(command, "Command requires a user click");
            return;
        }
        switch (command) {
            case CLOSE:
                mBraroTraWebView.notifyClosed();
                break;
            case EXPAND:
                // url is optional for expand; without it, null is passed.
                String url = uri.getQueryParameter("url");
                mBraroTraWebView.notifyExpand(url == null ? null : URI.create(url), bool(uri, "shouldUseCustomClose"));
                break;
            case USE_CUSTOM_CLOSE:
                mBraroTraWebView.notifyUseCustomClose(bool(uri, "shouldUseCustomClose"));
                break;
            case OPEN:
                mBraroTraWebView.notifyOpen(uri.getQueryParameter("url"));
                break;
            case RESIZE:
                // Missing numbers read as 0 and missing booleans as false.
                mBraroTraWebView.notifyResize(integer(uri, "width"), integer(uri, "height"), integer(uri, "offsetX"), integer(uri, "offsetY"),
                        closeGravity(uri.getQueryParameter("customClosePosition")), bool(uri, "allowOffscreen"));
                break;
            case SET_ORIENTATION_PROPERTIES:
                String orientation = uri.getQueryParameter("forceOrientation");
                mBraroTraWebView.notifySetOrientationProperties(bool(uri, "allowOrientationChange"),
                        orientation == null ? MraidOrientation.NONE : MraidOrientation.valueOf(orientation.toUpperCase(Locale.US)));
                break;
            case PLAY_VIDEO:
                mBraroTraWebView.notifyPlayVideo(uri.getQueryParameter("url"));
                break;
            case STORE_PICTURE:
                mBraroTraWebView.notifyStorePicture(uri.getQueryParameter("url"));
                break;
            default:
                // Known commands with no case here are answered with an error event.
                mBraroTraWebView.fireErrorEvent(command, "Command is not supported");
                break;
        }
    }

    private static boolean bool(Uri uri, String name) {
        // Boolean.parseBoolean is true only for "true" in any letter case; null or any other text
        // gives false.
        return Boolean.parseBoolean(uri.getQueryParameter(name));
    }

    private static int integer(Uri uri, String name) {
        String value = uri.getQueryParameter(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * An MRAID close position such as "top-right" as Gravity flags; top-right when none is given.
     */
    private static int closeGravity(String position) {
        if (position == null) {
            return Gravity.TOP | Gravity.RIGHT;
        }
        int gravity = Gravity.NO_GRAVITY;
        // Each hyphen-separated word adds its flags. For example, "bottom-left" gives BOTTOM |
        // LEFT, while unknown words add nothing, so "middle" gives NO_GRAVITY.
        String[] parts = position.split("-");
        for (int i = 0; i < parts.length; i++) {
            switch (parts[i]) {
                case "top": gravity |= Gravity.TOP; break;
                case "bottom": gravity |= Gravity.BOTTOM; break;
                case "left": gravity |= Gravity.LEFT; break;
                case "right": gravity |= Gravity.RIGHT; break;
                // "center" alone means both axes; in a pair such as "top-center" it centers
                // horizontally only.
                case "center": gravity |= parts.length == 1 ? Gravity.CENTER : Gravity.CENTER_HORIZONTAL; break;
            }
        }
        return gravity;
    }
}
