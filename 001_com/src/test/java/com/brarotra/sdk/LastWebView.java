package com.brarotra.sdk;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView shadow that keeps the last WebView given a page, every URL loaded and the pages not yet
 * finished, so tests can play the engine's part on views the SDK keeps to itself.
 */
@Implements(WebView.class)
public class LastWebView extends ShadowWebView {
    public static WebView last;
    public static final List<String> urls = new ArrayList<>();
    /** Views given a page that the engine hasn't finished yet; AndroidSystem.step finishes them. */
    public static final List<WebView> pages = new ArrayList<>();

    @RealObject
    WebView real;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        last = real;
        urls.add(url);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        last = real;
        pages.add(real);
    }
}
