/*
 * Loads and shows one interstitial for a zone by asking the server for a list of network entries
 * and trying them one after another through per-network controllers. load() sends the request;
 * InnerRequestListener stores the request id and the list, then starts loadNext(), which builds
 * the first usable entry's controller with a fresh InnerControllerListener and preloads it.
 * Controller callbacks come back through that listener. It drops them unless its controller is
 * still mController, and otherwise moves mStatus and calls every registered listener in insertion
 * order. mStatus, mController, mAdData and mWaterfall are shared by all these callbacks, so show()
 * works only after a loaded callback has set LOADED.
 */
package com.brarotra.sdk.common.ads.interstitial;

import android.content.Context;

import com.brarotra.sdk.common.ads.AdStatus;
import com.brarotra.sdk.common.ads.BraroTraBaseAd;
import com.brarotra.sdk.common.ads.interstitial.controller.BaseController;
import com.brarotra.sdk.common.ads.interstitial.controller.ControllerFactory;
import com.brarotra.sdk.common.ads.interstitial.controller.IControllerListener;
import com.brarotra.sdk.internal.server.BraroTraService;
import com.brarotra.sdk.internal.server.listeners.RequestListener;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BaseInterstitialAdData;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadInterstitialSuccessResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;
import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueue;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Lifecycle: IDLE -> LOADING -> LOADED -> SHOWING -> IDLE. The server's list is tried in order:
 * the first entry whose controller loads is the one shown; an entry that fails gives way to the
 * next, and when none is left the load has failed.
 */
public class BraroTraInterstitial extends BraroTraBaseAd {

    /**
     * A LinkedHashSet holds each listener once and calls them in the order they were added, so
     * adding the same listener twice has no effect.
     */
    private Set<IBraroTraInterstitialListener> mListeners = new LinkedHashSet<>();

    /**
     * Entries not yet tried. loadNext removes them from the front, so each entry is tried at most
     * once per load.
     */
    private LinkedList<BaseInterstitialAdData> mWaterfall = new LinkedList<>();
    /**
     * Id from the server's answer, carried into the ErrorResponse built when the list runs out.
     */
    private int mRequestId;
    /**
     * Entry whose controller is current. Its beacon is queued when that controller reports shown.
     */
    private BaseInterstitialAdData mAdData;
    /**
     * Controller of the entry being loaded or shown, or null after destroyController.
     * InnerControllerListener compares against it to ignore controllers that were given up.
     */
    private BaseController mController;

    public BraroTraInterstitial(Context context, int zoneId) {
        super(context, zoneId);
    }

    public void addListener(IBraroTraInterstitialListener listener) {
        mListeners.add(listener);
    }

    /**
     * Asynchronous loading method; the result comes to the listeners.
     */
    public void load() {
        // A new load is allowed from IDLE and also while SHOWING. In that case the shown
        // controller is destroyed first, and its later callbacks no longer match mController.
        if (mStatus == AdStatus.IDLE || mStatus == AdStatus.SHOWING) {
            mStatus = AdStatus.LOADING;
            destroyController();
            BraroTraService.loadInterstitial(mContext, new LoadAdData(mZoneId), new InnerRequestListener());
        } else {
            logErrorStatus("load");
            // When the ad is already LOADED, listeners are told loaded again instead of fetching a
            // new ad. A call while LOADING only logs.
            if (mStatus == AdStatus.LOADED) {
                notifyLoaded();
            }
        }
    }

    public boolean isLoaded() {
        return mStatus == AdStatus.LOADED;
    }

    public void show() {
        if (mStatus == AdStatus.LOADED) {
            // Display is handed to the controller, and the state moves to SHOWING only when that
            // controller reports shown.
            mController.show(mContext);
        } else {
            logErrorStatus("show");
        }
    }

    @Override
    public void expired() {
        if (isDestroyed()) {
            return;
        }
        // Expiry returns a LOADED ad to IDLE, so isLoaded turns false and the next load fetches a
        // fresh list. In any other state expiry is ignored.
        if (mStatus == AdStatus.LOADED) {
            mStatus = AdStatus.IDLE;
            for (IBraroTraInterstitialListener listener : mListeners) {
                listener.expired(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        stopExpirationTimer();
        destroyController();
        super.onDestroy();
    }

    /**
     * Calling onDestroy and clearing the field together releases a controller once. With
     * mController null, that controller's listener fails isCurrent from then on.
     */
    private void destroyController() {
        if (mController != null) {
            mController.onDestroy();
            mController = null;
        }
    }

    /**
     * Preloads the next entry that has a controller, or reports failed when none is left.
     */
    private void loadNext() {
        // Entries for which ControllerFactory returns null are skipped. For example, with [A, B,
        // C] where A has no controller, B is preloaded and [C] is left for a later failure.
        while (!mWaterfall.isEmpty()) {
            mAdData = mWaterfall.removeFirst();
            InnerControllerListener listener = new InnerControllerListener();
            mController = ControllerFactory.getController(mAdData, listener);
            if (mController != null) {
                // The owner is set before preload, so callbacks made during preload are accepted,
                // including a failure reported before preload returns, which recurses into
                // loadNext.
                listener.mOwner = mController;
                mController.preload(mContext);
                return;
            }
        }
        // This is also reached when the list is empty. notifyFailed acts only while LOADING.
        notifyFailed(new ErrorResponse("No ad in the list could be loaded", mRequestId));
    }

    private void notifyLoaded() {
        if (isDestroyed()) {
            return;
        }
        // Accepting LOADED as well lets load() re-announce an ad that is already loaded; each such
        // call runs the expiration timer again.
        if (mStatus == AdStatus.LOADING || mStatus == AdStatus.LOADED) {
            mStatus = AdStatus.LOADED;
            runExpirationTimer();
            for (IBraroTraInterstitialListener listener : mListeners) {
                listener.loaded(this);
            }
        }
    }

    private void notifyFailed(ErrorResponse response) {
        if (isDestroyed()) {
            return;
        }
        // Failure is reported only from LOADING, so a late error after the ad has loaded is
        // dropped.
        if (mStatus == AdStatus.LOADING) {
            mStatus = AdStatus.IDLE;
            for (IBraroTraInterstitialListener listener : mListeners) {
                listener.failed(this, response);
            }
        }
    }

    private class InnerRequestListener extends RequestListener<LoadInterstitialSuccessResponse, BaseResponse> {

        @Override
        public void success(LoadInterstitialSuccessResponse response) {
            if (isDestroyed()) {
                return;
            }
            mRequestId = response.mRequestId;
            // The list is copied into a new LinkedList, so removing entries leaves the response's
            // list untouched.
            mWaterfall = new LinkedList<>(response.mInterstitialList);
            loadNext();
        }

        @Override
        public void progress(BaseResponse response) {
        }

        @Override
        public void error(ErrorResponse response) {
            notifyFailed(response);
        }

        @Override
        public void canceled() {
            // Cancellation resets to IDLE without calling any listener.
            mStatus = AdStatus.IDLE;
        }
    }

    /**
     * Passes on only the calls of the controller now in use, so a controller that was given up
     * can't move the ad.
     */
    private class InnerControllerListener implements IControllerListener {
        /**
         * Set by loadNext once the factory has built the controller, and null until then.
         */
        BaseController mOwner;

        private boolean isCurrent() {
            // Identity check against mController. After loadNext moves on or destroyController
            // clears the field, the old controller's calls are dropped.
            return !isDestroyed() && mOwner != null && mOwner == mController;
        }

        @Override
        public void loaded() {
            // The state must still be LOADING, so a repeated loaded call after LOADED is ignored.
            if (isCurrent() && mStatus == AdStatus.LOADING) {
                notifyLoaded();
            }
        }

        @Override
        public void failed(String errorMsg) {
            BraroTraLog.log("Interstitial entry failed: " + errorMsg);
            // A failure of the current entry during LOADING moves on to the next entry. After
            // LOADED it is only logged.
            if (isCurrent() && mStatus == AdStatus.LOADING) {
                loadNext();
            }
        }

        @Override
        public void shown() {
            // Shown counts once per LOADED ad: the state moves to SHOWING, the expiration timer
            // stops and the entry's beacon is queued.
            if (isCurrent() && mStatus == AdStatus.LOADED) {
                mStatus = AdStatus.SHOWING;
                stopExpirationTimer();
                BeaconQueue.getInstance(mContext).addBeacon(mAdData.mBeacon);
                for (IBraroTraInterstitialListener listener : mListeners) {
                    listener.shown(BraroTraInterstitial.this);
                }
            }
        }

        @Override
        public void clicked() {
            // Clicks are passed on in any state, as long as the controller is current.
            if (isCurrent()) {
                for (IBraroTraInterstitialListener listener : mListeners) {
                    listener.clicked(BraroTraInterstitial.this);
                }
            }
        }

        @Override
        public void closed() {
            // Close is accepted only after shown has set SHOWING. It returns the ad to IDLE so
            // load() can run again.
            if (isCurrent() && mStatus == AdStatus.SHOWING) {
                mStatus = AdStatus.IDLE;
                for (IBraroTraInterstitialListener listener : mListeners) {
                    listener.closed(BraroTraInterstitial.this);
                }
            }
        }
    }
}
