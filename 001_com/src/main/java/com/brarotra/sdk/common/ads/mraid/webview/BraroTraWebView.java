/*
 * Configures a JavaScript-enabled, non-scrolling WebView for MRAID ad markup, injects the MRAID
 * script unless the type is NONE, and then loads the given HTML. Events flow two ways: Android
 * callbacks such as visibility changes, touches, and alerts or console messages from
 * BraroTraWebChromeClient fan out to the registered IBraroTraWebViewListener set through the
 * notify methods. State going to the page is sent as small BraroTraMraid script calls through
 * injectJavaScript. Listener failures on resize, expand and orientation commands become page error
 * events instead of being thrown.
 */
package com.brarotra.sdk.common.ads.mraid.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brarotra.sdk.common.ads.mraid.MraidScreenMetrics;
import com.brarotra.sdk.common.ads.mraid.common.Reflection;
import com.brarotra.sdk.common.ads.mraid.enums.MraidJavascriptCommand;
import com.brarotra.sdk.common.ads.mraid.enums.MraidOrientation;
import com.brarotra.sdk.common.ads.mraid.enums.MraidState;
import com.brarotra.sdk.common.ads.mraid.enums.MraidType;
import com.brarotra.sdk.common.ads.mraid.exception.MraidCommandException;
import com.brarotra.sdk.common.ads.mraid.webview.gesture.ViewGestureDetector;
import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * WebView designed for usage with MRAID.
 */
public class BraroTraWebView extends WebView {

    /**
     * Viewability specific
     */
    private boolean mVisible;
    /**
     * Set by the gesture detector's click callback and cleared by its reset callback; isClicked()
     * and wasClicked() both read it.
     */
    private boolean mIsClicked;
    /**
     * Changed only through setLoaded; nothing in this class sets it after construction.
     */
    private boolean mLoaded = false;
    boolean mBrowser;
    /**
     * Read by init(), so it must be assigned before init() runs.
     */
    MraidType mMraidtype;


    // Listeners
    private Set<IBraroTraWebViewListener> mBraroTraWebViewListeners = new LinkedHashSet<IBraroTraWebViewListener>();

    private BraroTraWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private BraroTraWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private BraroTraWebView(Context context) {
        super(context);
        init();
    }

    public BraroTraWebView(Context context, String html, boolean browser, MraidType mraidType, IBraroTraWebViewListener listener) {
        super(context);
        mBrowser = browser;
        mMraidtype = mraidType;
        addListener(listener);
        // init() has to follow the field assignments, because it reads mMraidtype to decide
        // autoplay and MRAID-script injection.
        init();
        // Markup is loaded only after settings, clients and the MRAID script are in place; a null
        // base URL makes WebView use about:blank.
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Static factory equivalent to the public constructor, with no extra behaviour.
     */
    public static BraroTraWebView create(Context context, String html, boolean browser, MraidType mraidType, IBraroTraWebViewListener listener) {
        return new BraroTraWebView(context, html, browser, mraidType, listener);
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        // Seeds the last-known visibility so that onVisibilityChanged reports only real changes.
        mVisible = getVisibility() == View.VISIBLE;

        // Configuring the WebView.
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Autoplay without a user gesture is allowed only for interstitials, and only on API 17
        // and above, where this setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mMraidtype == MraidType.INTERSTITIAL) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Disable scrolling and scrollbars
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        getSettings().setSupportZoom(false);
        setScrollContainer(false);
        // Set black background
        setBackgroundColor(Color.BLACK);

        // Both clients receive this view; the chrome client feeds alerts and console messages into
        // notifyJsAlert and notifyConsoleMessage.
        setWebViewClient(new BraroTraWebViewClient(this));
        setWebChromeClient(new BraroTraWebChromeClient(this));

        // Detecting the user's interactions with the WebView.
        final ViewGestureDetector gestureDetector = new ViewGestureDetector(getContext().getApplicationContext(), this);
        // The callbacks only read and write mIsClicked, the same flag that isClicked() exposes.
        gestureDetector.setUserClickListener(new ViewGestureDetector.UserClickListener() {
            @Override
            public void onUserClick() {
                mIsClicked = true;
            }

            @Override
            public void onResetUserClick() {
                mIsClicked = false;
            }

            @Override
            public boolean wasClicked() {
                return mIsClicked;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event reaches the gesture detector first, before focus handling and
                // before deciding whether to consume it.
                gestureDetector.sendTouchEvent(event);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Focus is requested on both down and up, and only when missing, so
                        // repeated taps do not request it again.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                // Move events are consumed here; all other events are passed on.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }

        });

        // Skipped only for NONE; the script is decoded from Base64 and turned into a String with
        // the platform default charset.
        if (mMraidtype != MraidType.NONE) {
            // Injecting MRAID JavaScript library into the WebView.
            injectJavaScript(new String(Base64.decode(MraidJS.MRAID_JS_BASE64, Base64.DEFAULT)));
        }
    }

    public MraidType getMraidtype() {
        return mMraidtype;
    }

    public boolean isBrowser() {
        return mBrowser;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void setLoaded(boolean loaded) {
        mLoaded = loaded;
    }

    //<editor-fold desc="Listener handling">

    public boolean isClicked() {
        return mIsClicked;
    }

    /**
     * Add listener to notify external code about changes.
     *
     * @param braroTraWebViewListener listener to set
     */
    public void addListener(IBraroTraWebViewListener braroTraWebViewListener) {
        // Listeners live in a LinkedHashSet, so they are notified in insertion order, and adding
        // the same listener twice still notifies it once.
        mBraroTraWebViewListeners.add(braroTraWebViewListener);
    }

    /**
     * Remove listener to stop to notify external code about changes.
     *
     * @param braroTraWebViewListener listener to remove
     */
    public void removeListener(IBraroTraWebViewListener braroTraWebViewListener) {
        // Removing a listener that was never added does nothing.
        mBraroTraWebViewListeners.remove(braroTraWebViewListener);
    }

    public void notifyLoaded() {
        // Listeners must not add or remove listeners from inside a callback: changing the set
        // during this loop makes the iterator throw ConcurrentModificationException.
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.loaded(this);
        }
    }

    public void notifyFailed(String error) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            // Exceptions from a listener are not caught here, so one that throws stops the
            // remaining listeners from being told.
            listener.failed(error);
        }
    }

    public void notifyShown() {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.shown();
        }
    }

    public void notifyClicked() {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.clicked();
        }
    }

    public void notifyClosed() {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.closed();
        }
    }

    public void notifyVisibilityChanged(boolean visible) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.visibilityChanged(visible);
        }
    }

    public void notifyJsAlert(String message, JsResult result) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            // The same JsResult goes to every listener; this method neither confirms nor cancels
            // it.
            listener.jsAlert(message, result);
        }
    }

    public void notifyConsoleMessage(ConsoleMessage consoleMessage) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.consoleMessage(consoleMessage);
        }
    }

    /**
     * An MraidCommandException from one listener is printed and sent to the page as an error event;
     * it does not stop the rest, and callers never see it.
     */
    public void notifyResize(int width, int height, int offsetX, int offsetY, int customClosePosition, boolean allowOffscreen) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            try {
                listener.resize(width, height, offsetX, offsetY, customClosePosition, allowOffscreen);
            } catch (MraidCommandException e) {
                e.printStackTrace();
                fireErrorEvent(MraidJavascriptCommand.RESIZE, e.getMessage());
            }
        }
    }

    public void notifyExpand(URI url, boolean shouldUseCustomClose) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            try {
                listener.expand(url, shouldUseCustomClose);
            } catch (MraidCommandException e) {
                e.printStackTrace();
                // Reported under the "expand" command string, so the page can tell which call
                // failed.
                fireErrorEvent(MraidJavascriptCommand.EXPAND, e.getMessage());
            }
        }
    }

    public void notifyUseCustomClose(boolean useCustomClose) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            // useCustomClose declares no MraidCommandException, so nothing is caught and no error
            // event is sent.
            listener.useCustomClose(useCustomClose);
        }
    }

    public void notifySetOrientationProperties(boolean allowOrientationChange, MraidOrientation forceOrientation) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            try {
                listener.setOrientationProperties(allowOrientationChange, forceOrientation);
            } catch (MraidCommandException e) {
                e.printStackTrace();
                fireErrorEvent(MraidJavascriptCommand.SET_ORIENTATION_PROPERTIES, e.getMessage());
            }
        }
    }

    public void notifyOpen(String url) {
        // Like useCustomClose, open, playVideo and storePicture declare no checked exception, so
        // failures are neither caught nor reported to the page.
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.open(url);
        }
    }

    public void notifyPlayVideo(String url) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.playVideo(url);
        }
    }

    public void notifyStorePicture(String url) {
        for (IBraroTraWebViewListener listener : mBraroTraWebViewListeners) {
            listener.storePicture(url);
        }
    }

    /**
     * Extension point to notify external code about changes.
     *
     * Triggers
     * {@link com.brarotra.sdk.common.ads.mraid.webview.IBraroTraWebViewListener#visibilityChanged(boolean)}
     * if visibility of this view has changed.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any value other than VISIBLE counts as hidden: going VISIBLE to INVISIBLE to GONE
        // notifies once with false, since the second change leaves visible false.
        boolean visible = (visibility == View.VISIBLE);

        if (visible != mVisible) {
            mVisible = visible;
            notifyVisibilityChanged(mVisible);
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    //</editor-fold>

    //<editor-fold desc="Common methods">

    private String stringifySize(Rect rect) {
        // Width and height only, e.g. Rect(10,20,110,70) gives "100,50".
        return String.format("%d,%d", rect.width(), rect.height());
    }

    private String stringifyRect(Rect rect) {
        // Left and top, then width and height instead of right and bottom: Rect(10,20,110,70)
        // gives "10,20,100,50".
        return String.format("%d,%d,%d,%d", rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * MRAID methods
     */

    public void notifyViewability(boolean isViewable) {
        // alter viewability
        injectJavaScript(String.format("BraroTraMraid.setIsViewable(%b);", isViewable));
    }

    public void notifyPlacementType(MraidType placementType) {
        // JSONObject.quote yields an escaped JavaScript string literal, and MraidType.toString
        // lowercases, so INLINE is sent as setPlacementType("inline").
        injectJavaScript(String.format("BraroTraMraid.setPlacementType(%s);", JSONObject.quote(placementType.toString())));
    }

    public void notifyViewState(MraidState viewState) {
        // The state goes out as the quoted value of getJSCommand(), not as the enum name.
        injectJavaScript(String.format("BraroTraMraid.setState(%s);", JSONObject.quote(viewState.getJSCommand())));
    }

    public void notifySupports(boolean sms, boolean telephone, boolean calendar, boolean storePicture, boolean inlineVideo) {
        // Five flags in fixed order, sms, telephone, calendar, storePicture, inlineVideo; %b
        // prints true or false, e.g. setSupports(true,false,false,true,true).
        injectJavaScript(String.format("BraroTraMraid.setSupports(%b,%b,%b,%b,%b);", sms, telephone, calendar, storePicture, inlineVideo));
    }

    public void notifyReady() {
        injectJavaScript("BraroTraMraid.notifyReadyEvent();");
    }

    public void notifyScreenMetrics(MraidScreenMetrics metrics) {
        // Screen size comes from the screen rect, max size from the root view rect, and current
        // and default positions as x,y,width,height, all taken from the Dips getters.
        String injectString = String.format("BraroTraMraid.setScreenSize(%s);BraroTraMraid.setMaxSize(%s);BraroTraMraid.setCurrentPosition(%s);BraroTraMraid.setDefaultPosition(%s);", stringifySize(metrics.getScreenRectDips()), stringifySize(metrics.getRootViewRectDips()), stringifyRect(metrics.getCurrentAdRectDips()), stringifyRect(metrics.getDefaultAdRectDips()));
        injectJavaScript(injectString);
        // The size-change event is sent as a second script after the properties above, carrying
        // the current ad rect's width and height.
        injectString = String.format("BraroTraMraid.notifySizeChangeEvent(%s);", stringifySize(metrics.getCurrentAdRectDips()));
        injectJavaScript(injectString);
    }

    public void injectJavaScript(String javascript) {
        BraroTraLog.log("Injecting Javascript into MRAID WebView: " + javascript);
        // Runs the script in the current page by loading a javascript: URL; each script is logged
        // in full first.
        loadUrl("javascript:" + javascript);
    }

    /**
     * Fires an MRAID error event in this web view's JavaScript.
     *
     * @param command Command to fire
     * @param errMesg Reason for failure
     */
    public void fireErrorEvent(final MraidJavascriptCommand command, final String errMesg) {
        // Both arguments are quoted as JavaScript string literals, e.g. RESIZE with message m
        // becomes notifyErrorEvent("resize", "m"); this call goes through window, unlike the other
        // injections.
        injectJavaScript(String.format("window.BraroTraMraid.notifyErrorEvent(%s, %s);", JSONObject.quote(command.toJavascriptString()), JSONObject.quote(errMesg)));
    }

    public void onResumeVideo() {
        // On API 11 and above onResume() is called directly; older levels reach it through
        // Reflection, and any exception on that path is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            onResume();
        } else {
            try {
                new Reflection.MethodBuilder(this, "onResume").setAccessible().execute();
            } catch (Exception ignored) {
            }
        }
    }

    public void onPauseVideo(boolean isFinishing) {
        // When finishing, loading is stopped and an empty URL is loaded, in that order, before the
        // view is paused.
        if (isFinishing) {
            this.stopLoading();
            this.loadUrl("");
        }
        // Same API split as onResumeVideo, with reflection failures swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            onPause();
        } else {
            try {
                new Reflection.MethodBuilder(this, "onPause").setAccessible().execute();
            } catch (Exception ignored) {
            }
        }
    }
    //</editor-fold>
}
