package com.brarotra.sdk.common.ads.interstitial.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BaseInterstitialAdData;
import com.brarotra.sdk.internal.utils.BraroTraLog;

/**
 * Loads and shows one interstitial entry of a network, reporting to its IControllerListener.
 */
public abstract class BaseController<T extends BaseInterstitialAdData> {

    protected T mData;
    private IControllerListener mListener;

    public BaseController(T data, IControllerListener listener) {
        mData = data;
        mListener = listener;
    }

    public abstract void preload(Context context);

    public abstract void show(Context context);

    public abstract void onDestroy();

    protected void notifyLoaded() {
        mListener.loaded();
    }

    protected void notifyShown() {
        mListener.shown();
    }

    protected void notifyClicked() {
        mListener.clicked();
    }

    protected void notifyClosed() {
        mListener.closed();
    }

    protected void notifyFailed(String errorMsg) {
        mListener.failed(errorMsg);
    }

    /**
     * True when the app's manifest declares the activity. Otherwise the error is logged and
     * reported as failed, so a waterfall can go on to its next entry.
     */
    protected boolean isActivityImplemented(Context context, String className) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            String errorMsg = className + " is not declared in AndroidManifest.xml";
            BraroTraLog.log(errorMsg, true);
            notifyFailed(errorMsg);
            return false;
        }
    }
}
