/*
 * Base class for the SDK's full-screen activities that report their lifecycle to a listener
 * registered by the caller. The static start method registers the listener with
 * BraroTraActivityBroadcastListener and receives an int id. That id travels in the launch intent,
 * is read back in onCreate, and is attached to every shown, closed, clicked or failed broadcast.
 * This lets the broadcast side route each event to the listener that launched the activity.
 */
package com.brarotra.sdk.internal.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.brarotra.sdk.common.ads.interstitial.activity.BraroTraActivityBroadcastListener;
import com.brarotra.sdk.common.ads.interstitial.activity.IBraroTraActivityListener;
import com.brarotra.sdk.internal.utils.BroadcastHelper;
import com.brarotra.sdk.internal.utils.BraroTraLog;

public abstract class BaseActivity extends Activity {
	
	/**
	 * Prefixing with the class name keeps this extra key from colliding with extras set by other
	 * components.
	 */
	private static final String EXTRA_PREFIX = BaseActivity.class.getName();
	public static final String EXTRA_LISTENER_ID = EXTRA_PREFIX + ".listener_id";
	
	/**
	 * The listener is registered before launching so its id can be put into the intent. If the
	 * activity cannot be resolved, the same id receives a failure broadcast instead.
	 */
	protected static void start(Context context, Intent intent, IBraroTraActivityListener brarotraActivityListener) {
		int listenerId = BraroTraActivityBroadcastListener.getInstance(context).addListener(brarotraActivityListener);
		intent.putExtra(EXTRA_LISTENER_ID, listenerId);
		// NEW_TASK is required when the context is not an Activity, such as an application or
		// service context. Without it, startActivity would throw.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe){
            notifyFailed(context, listenerId);
            BraroTraLog.log(String.format("%s: Activity is not declared in AndroidManifest.xml", intent.getAction()), true);
        }
	}

    /**
     * Static so that a failure can be reported before any activity instance exists, as in the
     * launch path above.
     */
    protected static void notifyFailed(Context context, int listenerId) {
        Intent broadcastIntent = BroadcastHelper.obtainBroadcastIntent(context, BraroTraActivityBroadcastListener.ACTION_FAILED);
        broadcastIntent.putExtra(BraroTraActivityBroadcastListener.EXTRA_ID, listenerId);
        BroadcastHelper.sendBroadcast(context, broadcastIntent);
    }
	
	/**
	 * Id of the listener this activity reports to; it is set in onCreate and is -1 if the launch
	 * intent carried no id.
	 */
	private int mListenerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mListenerId = intent.getIntExtra(EXTRA_LISTENER_ID, -1);

        // A window feature must be requested before content is set, so subclasses should call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hardware acceleration is enabled only on API 14 (Ice Cream Sandwich) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }
	
	/**
	 * The notify methods differ only in the broadcast action. Each one tags the broadcast with
	 * mListenerId so that the matching listener receives it.
	 */
	protected void notifyShown() {
		Intent broadcastIntent = BroadcastHelper.obtainBroadcastIntent(this, BraroTraActivityBroadcastListener.ACTION_SHOWN);
    	broadcastIntent.putExtra(BraroTraActivityBroadcastListener.EXTRA_ID, mListenerId);
    	BroadcastHelper.sendBroadcast(this, broadcastIntent);
	}
	
	protected void notifyClosed() {
		Intent broadcastIntent = BroadcastHelper.obtainBroadcastIntent(this, BraroTraActivityBroadcastListener.ACTION_CLOSED);
    	broadcastIntent.putExtra(BraroTraActivityBroadcastListener.EXTRA_ID, mListenerId);
    	BroadcastHelper.sendBroadcast(this, broadcastIntent);
	}
	
	protected void notifyClicked() {
		Intent broadcastIntent = BroadcastHelper.obtainBroadcastIntent(this, BraroTraActivityBroadcastListener.ACTION_CLICKED); 
		broadcastIntent.putExtra(BraroTraActivityBroadcastListener.EXTRA_ID, mListenerId);
		BroadcastHelper.sendBroadcast(this, broadcastIntent);
	}

    protected void notifyFailed() {
        notifyFailed(this, mListenerId);
    }

}
