package com.brarotra.sdk.common.ads.native_ad;

import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

/**
 * Interface that should be implemented by class that want to receive events from {@link BraroTraNativeAd} and
 * wants to be registered via {@link BraroTraNativeAd#addListener(IBraroTraNativeAdListener)}
 *
 * @see BraroTraNativeAd#addListener
 */
public interface IBraroTraNativeAdListener {
    /**
     * Called when ad is loaded and ready to show
     */
    void loaded(BraroTraNativeAd ad);

    /**
     * Called when {@link BraroTraNativeAd#load()} was failed
     */
    void failed(BraroTraNativeAd ad, ErrorResponse errorResponse);

    /**
     * Called when one of registered views was successfully shown to the user.
     *
     * @param ad Ad instance
     * @see BraroTraNativeAd#registerView(android.view.ViewGroup)
     */
    void shown(BraroTraNativeAd ad);

    /**
     * Called when ad's click URL was opened
     */
    void clickUrlOpened(BraroTraNativeAd ad);

    /**
     * After loading of ad, there is a delay during which a banner is valid
     * and can be shown on the screen.
     * <p>
     * If during that delay ad is not shown, this callback will be called.
     * <p>
     * After ad is expired, it should be requested again via {@link BraroTraNativeAd#load()}
     */
    void expired(BraroTraNativeAd ad);
}
