/*
 * Carries ad, beacon and file load requests from the SDK's calling code into a background Android
 * service. Each static load method registers a RequestListener and receives an int request id. It
 * then packs the request type, its Parcelable data and that id into an intent and starts the
 * service. onStartCommand unpacks the intent and dispatches to the RequestManager singleton by
 * request type. Finished tasks are reported back through sendBroadcast, which
 * BraroTraServiceListener receives.
 */
package com.brarotra.sdk.internal.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import com.brarotra.sdk.internal.server.listeners.BraroTraServiceListener;
import com.brarotra.sdk.internal.server.listeners.RequestListener;
import com.brarotra.sdk.internal.server.request.IRequestTask;
import com.brarotra.sdk.internal.server.request.RequestManager;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.request.impl.data.LoadBeaconData;
import com.brarotra.sdk.internal.server.request.impl.data.LoadFileData;
import com.brarotra.sdk.internal.utils.BroadcastHelper;
import com.brarotra.sdk.internal.utils.BraroTraLog;
import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueue;

import java.util.HashSet;
import java.util.Set;

/**
 * Requests arrive as started-service intents and are handed to RequestManager. Results go out as
 * ACTION_REQUEST broadcasts to BraroTraServiceListener.
 */
public class BraroTraService extends Service {
	
	/**
	 * The single action used for every result broadcast; listeners tell results apart by the
	 * extras.
	 */
	public static final String ACTION_REQUEST = "com.brarotra.sdk.request";

	private static final String EXTRA_PREFIX = BraroTraService.class.getName();
	public static final String EXTRA_REQUEST = EXTRA_PREFIX + ".extra_request";
	public static final String EXTRA_DATA = EXTRA_PREFIX + ".data";
	public static final String EXTRA_REQUEST_ID = EXTRA_PREFIX + ".request_id";
	public static final String EXTRA_STATUS = EXTRA_PREFIX + ".status";

	public static final String EXTRA_RESPONSE = EXTRA_PREFIX + ".response";
	
	/**
	 * The set of actions that addServerListener subscribes a receiver to; it currently holds only
	 * ACTION_REQUEST.
	 */
	public static Set<String> allActions = new HashSet<String>();
	
	static {
		allActions.add(ACTION_REQUEST);
	}
	
	/**
	 * The four load methods differ only in the request type and data class they attach. The type
	 * they set decides which RequestManager method onStartCommand calls.
	 */
	public static void loadInterstitial(Context context, LoadAdData data, RequestListener requestListener) {
		Intent intent = new Intent(context, BraroTraService.class);
		intent.putExtra(EXTRA_REQUEST, BraroTraServiceRequestTypes.LOAD_INTERSTITIAL);
		startRequest(context, data, intent, requestListener);
	}
	
	public static void loadNativeAd(Context context, LoadAdData data, RequestListener requestListener) {
		Intent intent = new Intent(context, BraroTraService.class);
		intent.putExtra(EXTRA_REQUEST, BraroTraServiceRequestTypes.LOAD_NATIVE_AD);
		startRequest(context, data, intent, requestListener);
	}


	public static void loadBeacon(Context context, LoadBeaconData data, RequestListener requestListener) {
		Intent intent = new Intent(context, BraroTraService.class);
		intent.putExtra(EXTRA_REQUEST, BraroTraServiceRequestTypes.LOAD_BEACON);
		startRequest(context, data, intent, requestListener);
	}
	
	public static void loadFile(Context context, LoadFileData data, RequestListener requestListener) {
		Intent intent = new Intent(context, BraroTraService.class);
		intent.putExtra(EXTRA_REQUEST, BraroTraServiceRequestTypes.LOAD_FILE);
		startRequest(context, data, intent, requestListener);
	}

	private static int addRequestListener(Context context, RequestListener requestListener) {
		BraroTraServiceListener broadcastListener = BraroTraServiceListener.getInstance(context);
		return broadcastListener.addListener(requestListener);
	}
	
	/**
	 * The listener is registered first so its id can travel in the intent. onStartCommand reads it
	 * back and passes it to RequestManager to tie the result to this listener.
	 */
	private static void startRequest(Context context, Parcelable data, Intent intent, RequestListener requestListener) {
		int requestId = addRequestListener(context, requestListener);

		intent.putExtra(EXTRA_DATA, data);
		intent.putExtra(EXTRA_REQUEST_ID, requestId);

		// startService only queues the intent and returns. The beacon queue singleton is then
		// created on the caller's thread alongside the request.
		context.startService(intent);
		// Preinitialize beacon queue
		BeaconQueue.getInstance(context);
	}
	
	public static void addServerListener(Context context, BraroTraServiceListener broadcastListener) {
		BroadcastHelper.addBroadcastReceiver(context, broadcastListener, allActions);
	}
	
	public static void removeServerListener(Context context, BraroTraServiceListener broadcastListener) {
		BroadcastHelper.removeBroadcastReceiver(context, broadcastListener);
	}

	/**
	 * Sends a task's status and response to any registered BraroTraServiceListener. The response
	 * Parcelable is wrapped in its own Bundle under EXTRA_RESPONSE rather than put directly on the
	 * intent.
	 */
	public static void sendBroadcast(Context context, IRequestTask requestTask) {
		Intent intent = BroadcastHelper.obtainBroadcastIntent(context, ACTION_REQUEST);

		intent.putExtra(EXTRA_STATUS, requestTask.getResponseStatus());

		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRA_RESPONSE, requestTask.getResponse());
		intent.putExtra(EXTRA_RESPONSE, bundle);

		BroadcastHelper.sendBroadcast(context, intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it is used only through startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a null extras bundle is only logged, and no request is started.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object requestExtra = bundle.get(EXTRA_REQUEST);
				Parcelable data = bundle.getParcelable(EXTRA_DATA);
				// Intents whose request extra is missing or not a BraroTraServiceRequestTypes
				// value are silently ignored.
				if (requestExtra != null && requestExtra instanceof BraroTraServiceRequestTypes) {
					BraroTraServiceRequestTypes requestTypes = (BraroTraServiceRequestTypes) requestExtra;
					// getInt returns 0 if the id extra is absent, so such a request would be tied
					// to id 0.
					int requestId = bundle.getInt(EXTRA_REQUEST_ID);
					
					// Any exception from obtaining RequestManager, a failed data cast or starting
					// the load is caught and printed. The service keeps running, and no broadcast
					// reports the failure.
					try {
						RequestManager requestManager = RequestManager.getInstance(getApplicationContext());
						switch (requestTypes) {

							case LOAD_INTERSTITIAL: {
								requestManager.startLoadInterstitial(requestId, (LoadAdData) data);
								break;

							}

							case LOAD_NATIVE_AD: {
								requestManager.startLoadNativeAd(requestId, (LoadAdData) data);
								break;
							}

							case LOAD_BEACON: {
								requestManager.startLoadBeacon(requestId, (LoadBeaconData) data);
								break;
							}

							case LOAD_FILE: {
								requestManager.startLoadFile(requestId, (LoadFileData) data);
								break;
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				BraroTraLog.log("BraroTraService onStartCommand bundle is null");
			}
		} else {
			BraroTraLog.log("BraroTraService onStartCommand intent is null");
		}
		
		// The restart mode is left to Service's default implementation.
		return super.onStartCommand(intent, flags, startId);
	}
}
