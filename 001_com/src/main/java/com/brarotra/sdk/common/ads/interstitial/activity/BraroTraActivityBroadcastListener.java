/*
 * Process-wide receiver that routes interstitial activity broadcasts back to the listener that
 * asked for them. addListener stores a listener under a fresh integer id; broadcasts carry that id
 * in EXTRA_ID, and onReceive looks the listener up and calls shown, clicked, closed or failed
 * according to the action. Closed and failed are terminal and remove the entry, while shown and
 * clicked keep it.
 */
package com.brarotra.sdk.common.ads.interstitial.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarotra.sdk.internal.utils.BroadcastHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BraroTraActivityBroadcastListener extends BroadcastReceiver {
	public static final String ACTION_SHOWN = "com.brarotra.sdk.common.ads.interstitial.activity.shown";
	public static final String ACTION_CLICKED = "com.brarotra.sdk.common.ads.interstitial.activity.clicked";
	public static final String ACTION_CLOSED = "com.brarotra.sdk.common.ads.interstitial.activity.closed";
	public static final String ACTION_FAILED = "com.brarotra.sdk.common.ads.interstitial.activity.failed";
	public static Set<String> allActions;
	static {
		allActions = new HashSet<>();
		
		allActions.add(ACTION_SHOWN);
		allActions.add(ACTION_CLICKED);
		allActions.add(ACTION_CLOSED);
		allActions.add(ACTION_FAILED);
	}
	private static final String EXTRA_PREFIX = BraroTraActivityBroadcastListener.class.getName();
	public static final String EXTRA_ID = EXTRA_PREFIX + ".id";
	private static volatile BraroTraActivityBroadcastListener instance;

	private final Map<Integer, IBraroTraActivityListener> mListenerMap = new HashMap<>();
	private Integer mId = 0;

	public static BraroTraActivityBroadcastListener getInstance(Context context) {
		BraroTraActivityBroadcastListener localInstance = instance;
		if (localInstance == null) {
			synchronized (BraroTraActivityBroadcastListener.class) {
				localInstance = instance;
				if (localInstance == null) {
					// Double-checked locking on the volatile field creates the receiver once and
					// registers it for all four actions only on that first call, using the context
					// of whichever caller arrives first.
					instance = localInstance = new BraroTraActivityBroadcastListener();

					BroadcastHelper.addBroadcastReceiver(context, localInstance, allActions);
				}
			}
		}
		return localInstance;
	}
	
	public int addListener(IBraroTraActivityListener brarotraActivityListener) {
		int requestId;
		
		synchronized (mListenerMap) {
			// Ids start at 0 and rise by one per call, e.g. the third listener gets id 2; entries
			// stay until a closed or failed broadcast arrives.
			mListenerMap.put(mId, brarotraActivityListener);
			requestId = mId;
			mId++;
		}
		
		return requestId;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(!BroadcastHelper.isValidBroadCast(context, intent)) {
			return;
		}
		
		Bundle bundle = intent.getExtras();
		// Broadcasts without an id are ignored, as are ids with no registered listener; listener
		// callbacks run while the map lock is held.
		if (bundle != null && bundle.containsKey(EXTRA_ID)) {
			int id = bundle.getInt(EXTRA_ID, -1);
			String action = intent.getAction();

			IBraroTraActivityListener listener = null;
			boolean remove;
			
			synchronized (mListenerMap) {
				listener = mListenerMap.get(id);
				if (listener != null) {
					remove = false;
					
					// Each constant goes through BroadcastHelper.getRealActionName before the
					// comparison, and an unmatched action leaves the listener in place.
					if (BroadcastHelper.getRealActionName(context, ACTION_SHOWN).equals(action)) {
						listener.shown();
					} else if (BroadcastHelper.getRealActionName(context, ACTION_CLICKED).equals(action)) {
						listener.clicked();
					} else if (BroadcastHelper.getRealActionName(context, ACTION_CLOSED).equals(action)) {
						remove = true;
						listener.closed();
					} else if (BroadcastHelper.getRealActionName(context, ACTION_FAILED).equals(action)) {
						remove = true;
						listener.failed();
					}
					
					if (remove) {
						mListenerMap.remove(id);
					}
				}
			}
		}
	}
}
