/*
 * Base for ad types that holds the shared context, zone id and status, plus a fifteen-minute
 * expiration timer. The timer task runs on its own thread and only posts an EXPIRED message, so
 * the subclass's expired() is called on the Looper thread that built the ad. onDestroy marks the
 * ad DESTROYED and drops its context.
 */
package com.brarotra.sdk.common.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brarotra.sdk.internal.utils.BraroTraLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BraroTraBaseAd {

	public static final int EXPIRED = 0;
	/**
	 * 15 * 60 * 1000 = 900000 ms.
	 */
	private static final int EXPIRATION_TIMER_INTERVAL = 15*60*1000;
	protected Context mContext;
	protected AdStatus mStatus = AdStatus.IDLE;
	protected int mZoneId;
	/**
	 * Holds the ad only weakly, so a queued message does not keep a discarded ad reachable.
	 */
	InnerHandler mHandler = new InnerHandler(this);
	private Timer mExpirationTimer;
	
    public BraroTraBaseAd(Context context, int zoneId) {
        this.mContext = context;
        this.mZoneId = zoneId;
    }
    
    private void handleMessage(Message msg) {
    	switch (msg.what) {
		case EXPIRED:
			expired();
			break;

		default:
			break;
		}
    }
    
    public void setZoneId(int zoneId) {
    	this.mZoneId = zoneId;
    }
    
    public boolean isDestroyed() {
    	return mStatus == AdStatus.DESTROYED;
    }
    
    protected void logErrorStatus(String action) {
    	BraroTraLog.log(String.format(action + ": An interstitial status is %s, ignoring.", mStatus.name()), true);
    }
	
	protected void runExpirationTimer() {
		// Cancelling first leaves at most one expiration pending when the timer is restarted.
		stopExpirationTimer();
		mExpirationTimer = new Timer();
		mExpirationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(EXPIRED);
			}
		}, EXPIRATION_TIMER_INTERVAL);
	}
	
	protected void stopExpirationTimer() {
		if (mExpirationTimer != null) {
			mExpirationTimer.cancel();
			mExpirationTimer.purge();
			mExpirationTimer = null;
			// Also drops an EXPIRED message that the timer has already posted but the handler has
			// not yet delivered.
			mHandler.removeMessages(EXPIRED);
		}
	}
	
	public abstract void expired();
	
	public void onDestroy() {
		mStatus = AdStatus.DESTROYED;
		this.mContext = null;
		BraroTraLog.log("onDestroy");
	}
	
	private static class InnerHandler extends Handler {
		private final WeakReference<BraroTraBaseAd> weakTarget;
		
		public InnerHandler(BraroTraBaseAd target) {
			weakTarget = new WeakReference<BraroTraBaseAd>(target);
		}
		
        @Override
        public void handleMessage(Message msg) {
        	BraroTraBaseAd target = weakTarget.get();
            if (target != null) {
            	target.handleMessage(msg);
            }
        }
    };

}
