package com.brarotra.sdk.internal.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

/**
 * Opens an ad's links: outside the app, in the store, or by following redirects in a WebView that
 * nobody sees until a store link turns up.
 */
public class IntentHelper {

    private static final String MARKET_SCHEME = "market";
    private static final String STORE_HOST = "play.google.com";
    private static final String STORE_APP_PATH = "/store/apps/details";

    /**
     * With browser true the link opens outside the app. Otherwise a store link opens in the store,
     * and any other link is followed by OpenMarketLinkWebViewClient.
     */
    public static void openLink(String url, Context context, boolean browser) {
        if (browser) {
            openLink(url, context);
        } else if (isMarketLink(url)) {
            openLinkInMarket(url, context);
        } else {
            WebView webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new OpenMarketLinkWebViewClient(url, webView));
            webView.loadUrl(url);
        }
    }

    public static void openLink(String url, Context context) {
        startView(Uri.parse(url), context);
    }

    public static boolean isMarketLink(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return MARKET_SCHEME.equals(uri.getScheme())
                || (STORE_HOST.equals(uri.getHost()) && STORE_APP_PATH.equals(uri.getPath()));
    }

    /**
     * A web store link is turned into its market://details?id=… form.
     */
    public static void openLinkInMarket(String url, Context context) {
        Uri uri = Uri.parse(url);
        if (!MARKET_SCHEME.equals(uri.getScheme())) {
            uri = Uri.parse("market://details?id=" + uri.getQueryParameter("id"));
        }
        startView(uri, context);
    }

    private static void startView(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            BraroTraLog.log("No activity opens " + uri, true);
        }
    }
}
