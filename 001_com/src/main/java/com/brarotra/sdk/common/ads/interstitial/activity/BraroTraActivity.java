/*
 * Full-screen activity that shows an interstitial's HTML inside a closable layout. start() wraps
 * the parcelable ad data in a Bundle and hands the Intent, together with the listener, to the
 * BaseActivity launcher; onCreate unpacks it, builds an MraidController from the HTML and browser
 * flag, puts its container in the ClosableLayout and reports shown. Close clicks, the back key and
 * the ad's own close request each report closed and finish, while ad clicks report clicked. The
 * lifecycle callbacks forward pause, resume and destroy to the controller.
 */
package com.brarotra.sdk.common.ads.interstitial.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;

import com.brarotra.sdk.common.ads.mraid.MraidController;
import com.brarotra.sdk.common.ads.mraid.enums.MraidOrientation;
import com.brarotra.sdk.common.ads.mraid.enums.MraidType;
import com.brarotra.sdk.common.ads.mraid.exception.MraidCommandException;
import com.brarotra.sdk.common.ads.mraid.webview.BraroTraWebView;
import com.brarotra.sdk.common.ads.mraid.webview.IBraroTraWebViewListener;
import com.brarotra.sdk.common.ads.views.ClosableLayout;
import com.brarotra.sdk.common.ads.views.IClosableLayoutListener;
import com.brarotra.sdk.internal.common.BaseActivity;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;

import java.net.URI;

public class BraroTraActivity extends BaseActivity {

	private static final String EXTRA_PREFIX = BraroTraActivity.class.getName();
	public static final String EXTRA_INTERSTITIAL_DATA = EXTRA_PREFIX + ".interstitial_data";
	
	private ClosableLayout mClosableLayout;
	private BraroTraInterstitialAdData mData;
	private MraidController mMraidController;
	
	public static void start(Context context, BraroTraInterstitialAdData adData, IBraroTraActivityListener brarotraActivityListener) {
		Intent intent = new Intent(context, BraroTraActivity.class);	
		Bundle b = new Bundle();
		// The data is nested: a Bundle stored under EXTRA_INTERSTITIAL_DATA holds the parcelable
		// under the same key, and onCreate reads it back in those same two steps.
		b.putParcelable(EXTRA_INTERSTITIAL_DATA, adData);
		intent.putExtra(EXTRA_INTERSTITIAL_DATA, b);
		start(context, intent, brarotraActivityListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Retrieve the ad data from the Intent
		Intent intent = getIntent();
		// Relies on start() having added the nested bundle.
		Bundle b = intent.getBundleExtra(EXTRA_INTERSTITIAL_DATA);
		mData = b.getParcelable(EXTRA_INTERSTITIAL_DATA);
	    
	    mClosableLayout = new ClosableLayout(this, new IClosableLayoutListener() {
			@Override
			public void closeClicked() {
				
				notifyClosed();
				
				finish();
			}
	    });
	    
	    mMraidController = new MraidController(this, mData.mHtml, mData.mBrowser, new InnerBraroTraWebViewListener());
	    mClosableLayout.addView(mMraidController.getAdContainer());
	    
	    setContentView(mClosableLayout);
	    
	    notifyShown();
	}
	
	@Override
	public void onBackPressed() {
		// Back is consumed without any action while the layout reports it cannot yet be closed;
		// otherwise closed is reported before the default back handling finishes the activity.
		if (mClosableLayout.isCanBeClosed()) {
			
			notifyClosed();
			
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		if(mMraidController != null) {
            // isFinishing() tells the controller whether this pause ends the activity or is only
            // temporary; the controller is paused before the superclass and resumed after it.
            mMraidController.pause(isFinishing());
        }
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(mMraidController != null) {
            mMraidController.resume();
        }
	}
	
	@Override
	protected void onDestroy() {
		if(mMraidController != null) {
            // Tears the controller down before the superclass runs its own destruction.
            mMraidController.destroy();
        }
		
		super.onDestroy();
	}
	
	public static BraroTraWebView preLoadHtml(Context context, String html, boolean browser, IBraroTraWebViewListener brarotraWebViewListener) {
		// Builds the web view from the HTML with MraidType.NONE, independently of any activity
		// instance.
		return BraroTraWebView.create(context, html, browser, MraidType.NONE, brarotraWebViewListener);
	}
	
	private class InnerBraroTraWebViewListener implements IBraroTraWebViewListener {

		@Override
		public void loaded(View view) {
			
		}

		@Override
		public void failed(String msg) {
			
		}

		@Override
		public void shown() {
			
		}

		@Override
		public void clicked() {
			notifyClicked();
		}

		@Override
		public void closed() {
			// Tells the page through webviewDidClose() that its web view is closing, before the
			// activity reports closed and finishes.
			mMraidController.loadJavascript(JavaScriptWebViewCallbacks.MRAID_WEB_VIEW_CLOSED.getJavascript());
			
			notifyClosed();
			
			finish();
		}

		@Override
		public void visibilityChanged(boolean visible) {
			
		}

		@Override
		public boolean jsAlert(String message, JsResult result) {
			
			return false;
		}

		@Override
		public boolean consoleMessage(ConsoleMessage cm) {
			
			return false;
		}

		@Override
		public void resize(int width, int height, int offsetX, int offsetY,
				int customClosePosition, boolean allowOffscreen)
				throws MraidCommandException {
			// Only the requested close-button position is applied; the size and offsets are
			// ignored here.
			mClosableLayout.setCloseGravity(customClosePosition);
		}

		@Override
		public void expand(URI url, boolean shouldUseCustomClose)
				throws MraidCommandException {
			
		}

		@Override
		public void useCustomClose(boolean customClose) {
			// An ad that draws its own close control hides the layout's built-in button, and vice
			// versa.
			mClosableLayout.showCloseButton(!customClose);
		}

		@Override
		public void setOrientationProperties(boolean allowOrientationChange,
				MraidOrientation forceOrientation) throws MraidCommandException {
			
		}

		@Override
		public void open(String url) {
			
		}

		@Override
		public void playVideo(String url) {
			
		}

		@Override
		public void storePicture(String url) {
			
		}
		
	}
	
	enum JavaScriptWebViewCallbacks {

		MRAID_WEB_VIEW_SHOWN("webviewDidAppear();"),
		MRAID_WEB_VIEW_CLOSED("webviewDidClose();");

		// ******************************************************* //
		// **************** CONSTRUCTOR AND ACCESSORS **************** //
		// ******************************************************* //

		private final String mJavascript;

		JavaScriptWebViewCallbacks(String javascript) {
			mJavascript = javascript;
		}

		protected String getJavascript() {
			return mJavascript;
		}

		protected String getUrl() {
			// Prefixes the script so it can be loaded as a URL, e.g. MRAID_WEB_VIEW_CLOSED gives
			// "javascript:webviewDidClose();".
			return "javascript:" + mJavascript;
		}

	}
}
