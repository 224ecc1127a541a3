/*
 * Adapts Chartboost's static SDK to the controller contract. preload requires an Activity context
 * and Chartboost's impression activity declared in the manifest. It then starts the SDK with the
 * app id and signature, runs its lifecycle hooks, installs a delegate that maps SDK events to
 * notify calls, and caches an interstitial. show displays the cached ad at the same location, and
 * onDestroy passes destroy on for the saved activity.
 */
package com.brarotra.sdk.common.ads.interstitial.controller.impl;

import android.app.Activity;
import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.ChartBoostInterstitialAdData;

public class ChartBoostController extends BaseController<ChartBoostInterstitialAdData> {
    /**
     * Saved in preload so onDestroy can pass the same activity to the SDK. It stays null when
     * preload returned early or the context was not an Activity.
     */
    Activity mActivity;

    public ChartBoostController(ChartBoostInterstitialAdData data, IControllerListener controllerListener) {
        super(data, controllerListener);
    }

    @Override
    public void preload(Context context) {
        if (!isActivityImplemented(context, "com.chartboost.sdk.CBImpressionActivity")) {
            // Returning here sends neither loaded nor failed to the listener.
            return;
        }
        // Chartboost is started with an Activity, so any other context type fails immediately with
        // a message.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
            Chartboost.startWithAppId(mActivity, mData.appId, mData.appSignature);
            // The SDK's onCreate, onStart and onResume hooks are called in lifecycle order. Of the
            // later lifecycle steps, only destroy is passed on, in onDestroy.
            Chartboost.onCreate(mActivity);
            Chartboost.onStart(mActivity);
            Chartboost.onResume(mActivity);
            // The delegate is installed through a static setter, so it belongs to the SDK as a
            // whole rather than to this controller instance.
            Chartboost.setDelegate(new ChartboostDelegate() {

                @Override
                public void didCacheInterstitial(String location) {
                    // Each handler calls super first and then the matching notify method. Both
                    // dismiss and close events map to notifyClosed.
                    super.didCacheInterstitial(location);
                    notifyLoaded();
                }

                @Override
                public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadInterstitial(location, error);
                    // error.name() turns the enum constant into the message, and the placeholder
                    // is used when the SDK gives no error.
                    String errorMsg = "EMPTY";
                    if (error != null) {
                        errorMsg = error.name();
                    }
                    notifyFailed(errorMsg);
                }

                @Override
                public void didDismissInterstitial(String location) {
                    super.didDismissInterstitial(location);
                    notifyClosed();
                }

                @Override
                public void didCloseInterstitial(String location) {
                    super.didCloseInterstitial(location);
                    notifyClosed();
                }

                @Override
                public void didClickInterstitial(String location) {
                    super.didClickInterstitial(location);
                    notifyClicked();
                }

                @Override
                public void didDisplayInterstitial(String location) {
                    super.didDisplayInterstitial(location);
                    notifyShown();
                }

                @Override
                public void didCacheRewardedVideo(String location) {
                    super.didCacheRewardedVideo(location);
                    notifyLoaded();
                }

                @Override
                public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                    super.didFailToLoadRewardedVideo(location, error);
                    String errorMsg = "EMPTY";
                    if (error != null) {
                        errorMsg = error.name();
                    }
                    notifyFailed(errorMsg);
                }

                @Override
                public void didDismissRewardedVideo(String location) {
                    super.didDismissRewardedVideo(location);
                    notifyClosed();
                }

                @Override
                public void didCloseRewardedVideo(String location) {
                    super.didCloseRewardedVideo(location);
                    notifyClosed();
                }

                @Override
                public void didClickRewardedVideo(String location) {
                    super.didClickRewardedVideo(location);
                    notifyClicked();
                }

                @Override
                public void didDisplayRewardedVideo(String location) {
                    super.didDisplayRewardedVideo(location);
                    notifyShown();
                }
            });
            // The location string here must match the one used in show, or the cached ad is not
            // the one displayed.
            Chartboost.cacheInterstitial("Default");
        } else {
            notifyFailed("Your context is not Activity");
        }
    }

    @Override
    public void show(Context context) {
        // The context argument is unused because the SDK shows the ad cached under the shared
        // location.
        Chartboost.showInterstitial("Default");
    }

    @Override
    public void onDestroy() {
        if (mActivity != null) {
            Chartboost.onDestroy(mActivity);
        }
    }
}
