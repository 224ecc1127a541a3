/*
 * Builds a BraroTraWebView for interstitial HTML, wraps it in a FrameLayout for the activity to
 * show, and relays the activity's pause, resume and destroy to it. Two listeners hear the web
 * view: the caller's, added after creation, and an inner one that answers the page. Once the page
 * reports loaded, the inner listener sends the MRAID environment: placement, supports,
 * viewability, metrics, state, then ready. After that it handles orientation, open, video and
 * picture-save requests using mActivity. The inner listener does nothing for resize, expand,
 * useCustomClose and the shown, clicked, closed and failed events.
 */
package com.brarotra.sdk.common.ads.mraid;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.widget.FrameLayout;

import com.brarotra.sdk.common.ads.interstitial.activity.BraroTraVideoActivity;
import com.brarotra.sdk.common.ads.interstitial.activity.IBraroTraActivityListener;
import com.brarotra.sdk.common.ads.mraid.enums.MraidOrientation;
import com.brarotra.sdk.common.ads.mraid.enums.MraidState;
import com.brarotra.sdk.common.ads.mraid.enums.MraidType;
import com.brarotra.sdk.common.ads.mraid.webview.BraroTraWebView;
import com.brarotra.sdk.common.ads.mraid.webview.IBraroTraWebViewListener;
import com.brarotra.sdk.common.resources.strings.StringName;
import com.brarotra.sdk.common.resources.strings.StringResources;
import com.brarotra.sdk.internal.server.BraroTraService;
import com.brarotra.sdk.internal.server.listeners.RequestListener;
import com.brarotra.sdk.internal.server.request.impl.data.LoadFileData;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadFileProgressResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadFileSuccessResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;
import com.brarotra.sdk.internal.utils.DialogHelper;
import com.brarotra.sdk.internal.utils.IntentHelper;
import com.brarotra.sdk.internal.utils.ToastHelper;

import java.net.URI;

/**
 * Shows an interstitial's HTML in a BraroTraWebView inside an activity and answers the page's MRAID
 * calls that concern the activity, its video player and the picture download.
 */
public class MraidController {

    /**
     * Activity used for display metrics, the requested orientation, opening links, starting the
     * video activity, dialogs and toasts.
     */
    private final Activity mActivity;
    /**
     * Handed both to the web view and to IntentHelper.openLink for links the page opens.
     */
    private final boolean mBrowser;
    private final FrameLayout mAdContainer;
    private final BraroTraWebView mBraroTraWebView;
    /**
     * Reused on each notifyEnvironment call. Its density is read once, in its constructor.
     */
    private final MraidScreenMetrics mScreenMetrics;

    public MraidController(Activity activity, String html, boolean browser, IBraroTraWebViewListener listener) {
        mActivity = activity;
        mBrowser = browser;
        mScreenMetrics = new MraidScreenMetrics(activity);
        // The inner listener is passed at creation and the caller's listener is added right after,
        // so both hear the web view's calls.
        mBraroTraWebView = BraroTraWebView.create(activity, html, browser, MraidType.INTERSTITIAL, new InnerBraroTraWebViewListener());
        mBraroTraWebView.addListener(listener);
        mAdContainer = new FrameLayout(activity);
        // The web view fills the container. getAdContainer returns the container rather than the
        // web view, so destroy can detach the web view from it.
        mAdContainer.addView(mBraroTraWebView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View getAdContainer() {
        return mAdContainer;
    }

    public void pause(boolean isFinishing) {
        // Forwards the activity's pause, and whether the activity is finishing, to the web view's
        // video handling.
        mBraroTraWebView.onPauseVideo(isFinishing);
    }

    public void resume() {
        mBraroTraWebView.onResumeVideo();
    }

    public void destroy() {
        // The web view is removed from its parent before it is destroyed, so the destroyed view no
        // longer sits in the layout.
        mAdContainer.removeView(mBraroTraWebView);
        mBraroTraWebView.destroy();
    }

    public void loadJavascript(String javascript) {
        mBraroTraWebView.injectJavaScript(javascript);
    }

    private static Rect rectOnScreen(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills in the x and y of the top-left corner. For example, a
        // 1080x1920 view at (0, 63) gives Rect(0, 63, 1080, 1983).
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Tells the page where it is: placement, supported features, viewability, sizes, then state
     * and ready.
     */
    private void notifyEnvironment() {
        // Screen size comes from display metrics in pixels; MraidScreenMetrics turns every
        // rectangle into dips for the page.
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        mScreenMetrics.setScreenSize(displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The root view and the web view are measured on screen each time the page reports loaded.
        // The current and default ad rectangles start out equal.
        mScreenMetrics.setRootViewRect(rectOnScreen(mAdContainer.getRootView()));
        Rect adRect = rectOnScreen(mBraroTraWebView);
        mScreenMetrics.setCurrentAdRect(adRect);
        mScreenMetrics.setDefaultAdRect(adRect);

        // Properties go out first, then state DEFAULT, and ready last, so the page sees every
        // value set when its ready handler runs.
        mBraroTraWebView.notifyPlacementType(MraidType.INTERSTITIAL);
        // Five feature flags are sent to the page; only the last two are true.
        mBraroTraWebView.notifySupports(false, false, false, true, true);
        mBraroTraWebView.notifyViewability(mBraroTraWebView.isVisible());
        mBraroTraWebView.notifyScreenMetrics(mScreenMetrics);
        mBraroTraWebView.notifyViewState(MraidState.DEFAULT);
        mBraroTraWebView.notifyReady();
    }

    private class InnerBraroTraWebViewListener implements IBraroTraWebViewListener {

        @Override
        public void loaded(View view) {
            notifyEnvironment();
        }

        @Override
        public void failed(String errorMessage) {
        }

        @Override
        public void shown() {
        }

        @Override
        public void clicked() {
        }

        @Override
        public void closed() {
        }

        @Override
        public void visibilityChanged(boolean isVisible) {
            // Visibility changes go straight back to the page as viewability.
            mBraroTraWebView.notifyViewability(isVisible);
        }

        @Override
        public boolean jsAlert(String message, JsResult result) {
            return false;
        }

        @Override
        public boolean consoleMessage(ConsoleMessage consoleMessage) {
            return false;
        }

        @Override
        public void resize(int width, int height, int offsetX, int offsetY, int customClosePosition, boolean allowOffscreen) {
        }

        @Override
        public void expand(URI url, boolean shouldUseCustomClose) {
        }

        @Override
        public void useCustomClose(boolean useCustomClose) {
        }

        @Override
        public void setOrientationProperties(boolean allowOrientationChange, MraidOrientation forceOrientation) {
            // forceOrientation is turned into an ActivityInfo orientation and applied to the
            // activity.
            mActivity.setRequestedOrientation(forceOrientation.getActivityInfoOrientation());
        }

        @Override
        public void open(String url) {
            // The click is reported before the link is opened.
            mBraroTraWebView.notifyClicked();
            IntentHelper.openLink(url, mActivity, mBrowser);
        }

        @Override
        public void playVideo(String url) {
            // Video plays in BraroTraVideoActivity, started from mActivity. Of its callbacks, only
            // failed does anything, and it shows an error toast.
            BraroTraVideoActivity.start(mActivity, url, new IBraroTraActivityListener() {
                @Override
                public void shown() {
                }

                @Override
                public void clicked() {
                }

                @Override
                public void closed() {
                }

                @Override
                public void failed() {
                    ToastHelper.showToast(mActivity, StringResources.getString(StringName.ERROR_PLAYING_VIDEO));
                }
            });
        }

        /**
         * Asks the user, then downloads the picture into the device's Pictures folder.
         */
        @Override
        public void storePicture(final String url) {
            // The download starts only from the click listener passed to the dialog.
            DialogHelper.showDialog(mActivity, StringResources.getString(StringName.SAVE_IMAGE), StringResources.getString(StringName.DOWNLOAD_IMAGE_QUESTION), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The destination is the path of the shared Pictures directory; the file name
                    // inside it is left to the loading service.
                    String pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                    BraroTraService.loadFile(mActivity, new LoadFileData(url, pictures), new RequestListener<LoadFileSuccessResponse, LoadFileProgressResponse>() {
                        @Override
                        public void success(LoadFileSuccessResponse response) {
                            // Success is only logged. An error shows a toast, and progress and
                            // cancellation are ignored.
                            BraroTraLog.log("Picture saved: " + response.mFilePath);
                        }

                        @Override
                        public void progress(LoadFileProgressResponse response) {
                        }

                        @Override
                        public void error(ErrorResponse response) {
                            ToastHelper.showToast(mActivity, StringResources.getString(StringName.ERROR_DOWNLOADING_IMAGE));
                        }

                        @Override
                        public void canceled() {
                        }
                    });
                }
            }, null);
        }
    }
}
