/*
 * A native ad that loads its text data and images, tracks impressions through invisible views
 * placed in the host's layout, and reports each lifecycle step to registered listeners. load()
 * sends a request whose InnerRequestListener stores the response and, by default, downloads the
 * icon and main image before reporting loaded. The notify methods are the only places that move
 * mStatus forward, each accepting only certain starting states: LOADING to LOADED, LOADED to
 * SHOWING on the first impression, and back to IDLE on failure, expiry or cancel. Listeners are
 * called synchronously from whichever callback drove the change.
 */
package com.brarotra.sdk.common.ads.native_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarotra.sdk.common.ads.AdStatus;
import com.brarotra.sdk.common.ads.BraroTraBaseAd;
import com.brarotra.sdk.internal.server.BraroTraService;
import com.brarotra.sdk.internal.server.listeners.RequestListener;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.response.BaseResponse;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadNativeSuccessResponse;
import com.brarotra.sdk.internal.utils.BraroTraLog;
import com.brarotra.sdk.internal.utils.IntentHelper;
import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueue;
import com.brarotra.sdk.internal.utils.bitmap_loader.BitmapLoader;
import com.brarotra.sdk.internal.utils.bitmap_loader.IBitmapLoaderListener;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class BraroTraNativeAd extends BraroTraBaseAd {
    /**
     * Response from the last successful request. It stays null until the first success, so the
     * getters return null or 0 until then. load() does not clear it, so during a reload the
     * getters still return the previous ad's values.
     */
    private LoadNativeSuccessResponse mResponse;

    /**
     * Cached bitmaps, cleared by load(). They are filled either by preloading in success() or
     * lazily by displayIcon()/displayImage().
     */
    private Bitmap mIcon = null;
    private Bitmap mImage = null;

    /**
     * Only shadow views registered since the last load() can report an impression, because load()
     * clears this set.
     */
    private Set<View> mImpressionShadowViews = new HashSet<>();

    /**
     * Read in success(), so a change takes effect only if made before the server responds. Calling
     * it before load() is the reliable way.
     */
    private boolean mPreloadIcon = true;
    private boolean mPreloadImage = true;

    public void preloadIcon(boolean preloadIcon) {
        this.mPreloadIcon = preloadIcon;
    }

    public void preloadImage(boolean preloadImage) {
        this.mPreloadImage = preloadImage;
    }

    /**
     * Insertion-ordered set, so callbacks run in registration order and adding the same listener
     * twice has no effect.
     */
    private Set<IBraroTraNativeAdListener> mListeners = new LinkedHashSet<>();

    public BraroTraNativeAd(Context context, int zoneId) {
        super(context, zoneId);
    }

    @Override
    public void expired() {
        // Has effect only while the status is LOADED, because notifyExpired ignores every other
        // state.
        notifyExpired();
    }

    public void addListener(IBraroTraNativeAdListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(IBraroTraNativeAdListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Asynchronous loading method.
     * Receive the response by implementing  {@link IBraroTraNativeAdListener}
     *
     * @see IBraroTraNativeAdListener
     */
    public void load() {
        // A new request is accepted from IDLE or SHOWING. From LOADING the call only logs. From
        // LOADED it logs and replays loaded() to the listeners, because notifyLoaded accepts
        // LOADED.
        if (mStatus == AdStatus.IDLE || mStatus == AdStatus.SHOWING) {
            mStatus = AdStatus.LOADING;
            mIcon = null;
            mImage = null;
            mImpressionShadowViews.clear();
            BraroTraService.loadNativeAd(mContext, new LoadAdData(mZoneId), new InnerRequestListener());
        } else {
            logErrorStatus("load");
            if (mStatus == AdStatus.LOADED) {
                notifyLoaded();
            }
        }
    }

    public Bitmap getImage() {
        return mImage;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void registerView(ViewGroup view) {
        // Adds an invisible child to the given ViewGroup. Its callback checks set membership, so a
        // shadow view registered before a later load() no longer counts. The check is synchronized
        // on the ad.
        ImpressionShadowView impressionShadowView = new ImpressionShadowView(view.getContext(), new IImpressionShadowViewListener() {
            @Override
            public void impressed(final View view) {
                synchronized (BraroTraNativeAd.this) {
                    if (mImpressionShadowViews.contains(view)) {
                        notifyShown();
                    }
                }
            }
        });
        view.addView(impressionShadowView);
        mImpressionShadowViews.add(impressionShadowView);
    }

    public void displayImage(final ImageView imageView) {
        if (imageView == null) {
            BraroTraLog.log("displayImage: imageView is null!", true);
            return;
        }
        // Without a preloaded image, each call downloads the bitmap. A failed download is ignored
        // and the ImageView is left unchanged, and every call made before a download finishes
        // starts another one.
        if (mStatus == AdStatus.LOADED || mStatus == AdStatus.SHOWING) {
            if (mImage != null) {
                imageView.setImageBitmap(mImage);
            } else {
                BitmapLoader.getInstance(mContext).loadImage(mResponse.mNativeAdData.mImage, new IBitmapLoaderListener() {
                    @Override
                    public void loaded(Bitmap bitmap) {
                        mImage = bitmap;
                        imageView.setImageBitmap(mImage);
                    }

                    @Override
                    public void failed(String errorMessage) {
                    }
                });
            }
        } else {
            logErrorStatus("displayImage");
        }
    }

    public void displayIcon(final ImageView imageView) {
        if (imageView == null) {
            BraroTraLog.log("displayIcon: imageView is null!", true);
            return;
        }
        if (mStatus == AdStatus.LOADED || mStatus == AdStatus.SHOWING) {
            if (mIcon != null) {
                imageView.setImageBitmap(mIcon);
            } else {
                // mResponse is non-null here, since LOADED and SHOWING are only reached after
                // success() has stored it.
                BitmapLoader.getInstance(mContext).loadImage(mResponse.mNativeAdData.mIcon, new IBitmapLoaderListener() {
                    @Override
                    public void loaded(Bitmap bitmap) {
                        mIcon = bitmap;
                        imageView.setImageBitmap(mIcon);
                    }

                    @Override
                    public void failed(String errorMessage) {
                    }
                });
            }
        } else {
            logErrorStatus("displayIcon");
        }
    }

    private class InnerRequestListener extends RequestListener<LoadNativeSuccessResponse, BaseResponse> {
        /**
         * Runs after each preloaded bitmap arrives. Loaded is reported only once every bitmap with
         * preloading enabled is present. With both enabled, the first bitmap to arrive does
         * nothing. A preloaded bitmap that fails to download fails the load instead.
         */
        private void checkLoaded() {
            boolean loaded = true;
            if (mPreloadIcon && mIcon == null) {
                loaded = false;
            }
            if (mPreloadImage && mImage == null) {
                loaded = false;
            }
            if (loaded) {
                notifyLoaded();
            }
        }

        @Override
        public void success(LoadNativeSuccessResponse response) {
            // A response that arrives after destroy is dropped and nothing is reported.
            if (isDestroyed()) {
                return;
            }
            mResponse = response;

            // Stays false only when both preload flags are off, and in that case loaded is
            // reported at once with no bitmaps.
            boolean mustBePreloaded = false;
            if (mPreloadIcon) {
                mustBePreloaded = true;
                BitmapLoader.getInstance(mContext).loadImage(mResponse.mNativeAdData.mIcon, new IBitmapLoaderListener() {
                    @Override
                    public void loaded(Bitmap bitmap) {
                        mIcon = bitmap;
                        checkLoaded();
                    }

                    @Override
                    public void failed(String errorMessage) {
                        // Fails the load (LOADING to IDLE). If the other bitmap arrives later,
                        // checkLoaded's notifyLoaded does nothing, because the status is no longer
                        // LOADING or LOADED.
                        notifyFailed(new ErrorResponse(errorMessage, response.mRequestId));
                    }
                });
            }
            if (mPreloadImage) {
                mustBePreloaded = true;
                BitmapLoader.getInstance(mContext).loadImage(mResponse.mNativeAdData.mImage, new IBitmapLoaderListener() {
                    @Override
                    public void loaded(Bitmap bitmap) {
                        mImage = bitmap;
                        checkLoaded();
                    }

                    @Override
                    public void failed(String errorMessage) {
                        notifyFailed(new ErrorResponse(errorMessage, response.mRequestId));
                    }
                });
            }
            if (!mustBePreloaded) {
                notifyLoaded();
            }
        }

        @Override
        public void progress(BaseResponse response) {
        }

        @Override
        public void error(ErrorResponse response) {
            // Server errors reach listeners only while LOADING, so an error after a destroy or
            // state change is silent.
            notifyFailed(response);
        }

        /**
         * Called only if the ad request was canceled; resets the status to idle.
         */
        @Override
        public void canceled() {
            mStatus = AdStatus.IDLE;
        }
    }

    private void notifyLoaded() {
        if (isDestroyed()) {
            return;
        }
        // LOADED is accepted as well as LOADING so that load() can replay the event. Each call
        // restarts the expiration timer.
        if (mStatus == AdStatus.LOADING || mStatus == AdStatus.LOADED) {
            mStatus = AdStatus.LOADED;
            runExpirationTimer();

            for (IBraroTraNativeAdListener listener : mListeners) {
                listener.loaded(this);
            }
        }
    }

    private void notifyFailed(ErrorResponse response) {
        if (isDestroyed()) {
            return;
        }
        // Only the first failure of a load is reported. For example, if the icon and the image
        // downloads both fail, the second call finds IDLE and returns.
        if (mStatus == AdStatus.LOADING) {
            mStatus = AdStatus.IDLE;

            for (IBraroTraNativeAdListener listener : mListeners) {
                listener.failed(this, response);
            }
        }
    }

    private void notifyShown() {
        if (isDestroyed()) {
            return;
        }
        // Only the first impression per load counts, since it moves LOADED to SHOWING. Impressions
        // from other registered views then do nothing. The beacon is queued once and the
        // expiration timer stops, so a shown ad no longer expires.
        if (mStatus == AdStatus.LOADED) {
            mStatus = AdStatus.SHOWING;
            BeaconQueue.getInstance(mContext).addBeacon(mResponse.mNativeAdData.mBeacon);

            stopExpirationTimer();

            for (IBraroTraNativeAdListener listener : mListeners) {
                listener.shown(this);
            }
        }
    }

    private void notifyClickUrlOpened() {
        if (isDestroyed()) {
            return;
        }
        // openClickUrl is allowed while LOADED, but this callback fires only after an impression
        // has moved the ad to SHOWING.
        if (mStatus == AdStatus.SHOWING) {
            for (IBraroTraNativeAdListener listener : mListeners) {
                listener.clickUrlOpened(this);
            }
        }
    }

    private void notifyExpired() {
        if (isDestroyed()) {
            return;
        }
        // A SHOWING ad never expires here; only a LOADED one drops back to IDLE.
        if (mStatus == AdStatus.LOADED) {
            mStatus = AdStatus.IDLE;

            for (IBraroTraNativeAdListener listener : mListeners) {
                listener.expired(this);
            }
        }
    }

    public String getTitle() {
        if (mResponse != null) {
            return mResponse.mNativeAdData.mTitle;
        }
        return null;
    }

    public String getText() {
        if (mResponse != null) {
            return mResponse.mNativeAdData.mText;
        }
        return null;
    }

    public String getCta() {
        if (mResponse != null) {
            return mResponse.mNativeAdData.mCta;
        }
        return null;
    }

    public String getIconUrl() {
        if (mResponse != null) {
            return mResponse.mNativeAdData.mIcon;
        }
        return null;
    }

    public String getImageUrl() {
        if (mResponse != null) {
            return mResponse.mNativeAdData.mImage;
        }
        return null;
    }

    public float getRating() {
        if (mResponse != null) {
            return mResponse.mNativeAdData.mRating;
        }
        // 0 stands for "no response yet", so it cannot be told apart from a real rating of zero.
        return 0;
    }

    public boolean canOpenClickUrl() {
        return mStatus == AdStatus.LOADED || mStatus == AdStatus.SHOWING;
    }

    public void openClickUrl() {
        if (canOpenClickUrl()) {
            if (mResponse != null) {
                // The link is opened using the browser setting carried in the response.
                IntentHelper.openLink(mResponse.mNativeAdData.mClickUrl, mContext, mResponse.mBrowser);
                notifyClickUrlOpened();
            }
        } else {
            logErrorStatus("openClickUrl");
        }
    }
}
