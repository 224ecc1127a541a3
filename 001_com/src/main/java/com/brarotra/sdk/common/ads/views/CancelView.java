/*
 * Shows a round countdown badge that counts 3, 2, 1, 0 and then turns into a close button that can
 * be clicked once. Construction starts a one-shot timer. Its tick starts a repeating timer, and
 * each tick is passed through a Handler so that the counters and views are changed on the
 * handler's thread. Two counters drive the display: one sets the digit and detects the end of the
 * timeout, the other sets the progress ring. Listeners hear first when the timeout ends and later
 * when the close button is clicked.
 */
package com.brarotra.sdk.common.ads.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarotra.sdk.common.resources.bitmaps.CloseBitmaps;
import com.brarotra.sdk.internal.utils.DpToPixels;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CancelView extends FrameLayout {

	public static final int TEXT_SIZE_DP = 14;
	public static final int CLOSE_IMAGE_SIZE_DP = 16;
	public static final int PADDING_DP = 4;
	public static final int SIZE_DP = 32; 
	public static final int FIRST = 0;
	public static final int PROGRESS = 1;
	
	private static final float PROGRESS_STROKE_WIDTH = 2.5f;
	/**
	 * The digit counts down from this value, and the timeout ends when mShowProgress reaches it.
	 * The ring's maximum is one higher because the first tick also moves the ring one step.
	 */
	private static final int MAX_PROGRESS = 3;
	private static final int TIMER_INTERVAL = 1000;
	/**
	 * The first tick comes 800 ms after construction, so the full countdown takes 800 + 3 × 1000 =
	 * 3800 ms.
	 */
	private static final int FIRST_TIMER_INTERVAL = TIMER_INTERVAL - 200;
	private static final int ANIMATION_LENGTH = 300;

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the view. Timer threads only post messages to it.
	 */
	InnerHandler mHandler = new InnerHandler(this);
	
	private CircleView mCircleView;
	private CircleProgressBar mCircleProgressBar;
	private ImageView mCloseImageView;
	private TextView mTextView;
	private int mPadding;
	private int mSize; 
	
	private Animator mCloseImageAnimator;
	private Animator mTextViewAnimator;
	
	/**
	 * Counts PROGRESS ticks from 0 to MAX_PROGRESS. It sets the digit and marks the end of the
	 * timeout.
	 */
	private int mShowProgress = 0;
	/**
	 * Counts every tick, FIRST included, so it ends at 4, which is the ring's maximum.
	 */
	private int mCircleProgress = 0;
	
	private Timer mTimer;
	private Timer mFirstTimer;
	
	private Set<ICancelViewListener> mListeners = new LinkedHashSet<ICancelViewListener>();

	public CancelView(Context context) {
	    super(context);
	    init(context);
    }

	public CancelView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
    }

	public CancelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    init(context);
	}
	
	/**
	 * FIRST moves the ring one step and hands off to the repeating timer. PROGRESS moves both
	 * counters, and on the third tick it ends the countdown.
	 */
	private void handleMessage(Message msg) {
		// A tick can already be queued when stopTimer runs. Ignoring it keeps both counters at
		// their final values.
		if (isTimeoutFinished()) {
			return;
		}
		switch (msg.what) {
		case FIRST: {
			++mCircleProgress;
			updateUI(true);
			stopFirstTimer();
			runTimer();
		} break;
		case PROGRESS: {
			++mShowProgress;
			++mCircleProgress;
			updateUI(true);
			// After ticks 1, 2 and 3 the digit reads 2, 1 and 0 and the ring reads 2, 3 and 4.
			// Only the third tick reaches this branch.
			if (mShowProgress == MAX_PROGRESS) { // timeout has finished
				stopTimer();
				notifyTimeoutFinished(); // first we notify listeners
				mCloseImageView.setVisibility(View.VISIBLE); // then we show close button
				mTextView.setVisibility(View.INVISIBLE);
				startCloseImageAnimator();
			}
		} break; 
		}
	}

	private boolean isTimeoutFinished() {
	    return mShowProgress == MAX_PROGRESS;
    }

	/**
	 * Puts padding only on the sides the gravity names. For example, TOP|RIGHT gives right and top
	 * padding, while CENTER matches none of the masks and gives no padding.
	 */
	public void updateGravity(int closeGravity) {
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;
		if ((closeGravity & Gravity.LEFT) == Gravity.LEFT) {
			left = mPadding;
		}
		if ((closeGravity & Gravity.RIGHT) == Gravity.RIGHT) {
			right = mPadding;
		}
		if ((closeGravity & Gravity.TOP) == Gravity.TOP) {
			top = mPadding;
		}
		if ((closeGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
			bottom = mPadding;
		}
		// With no gravity the view sits top-left, so it gets the same left and top padding that
		// init sets.
		if (closeGravity == Gravity.NO_GRAVITY) {
			left = mPadding;
			top = mPadding;
		}
		setPadding(left, top, right, bottom);
	}
	
	private void init(Context context) {
		mPadding = DpToPixels.dpsToIntPixels(PADDING_DP, context);
		mSize = DpToPixels.dpsToIntPixels(SIZE_DP, context);
		// Padding on the left and top by default, matching the top-left placement used when no
		// gravity is set.
		setPadding(mPadding, mPadding, 0, 0);
		
		mCircleView = new CircleView(context);
		mCircleView.setType(1);
		mCircleView.setColor(Color.BLACK);
		addView(mCircleView, mSize, mSize);

		mTextView = new TextView(context);
		mTextView.setTextColor(Color.WHITE);
		int textSize = DpToPixels.dpsToIntPixels(TEXT_SIZE_DP, context);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		addView(mTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams textViewLayoutParams = (android.widget.FrameLayout.LayoutParams) mTextView.getLayoutParams();
		textViewLayoutParams.gravity = Gravity.CENTER;

		mCloseImageView = new ImageView(context);
		mCloseImageView.setImageBitmap(CloseBitmaps.load(context));
		int closeImageViewSize = DpToPixels.dpsToIntPixels(CLOSE_IMAGE_SIZE_DP, context);
		addView(mCloseImageView, closeImageViewSize, closeImageViewSize);
		FrameLayout.LayoutParams closeImageLayoutParams = (android.widget.FrameLayout.LayoutParams) mCloseImageView.getLayoutParams();
		closeImageLayoutParams.gravity = Gravity.CENTER;
		
		mCircleProgressBar = new CircleProgressBar(context);
		mCircleProgressBar.setColor(Color.WHITE);
		// Set to MAX_PROGRESS + 1 (4) so that the FIRST tick plus three PROGRESS ticks fill the
		// ring exactly.
		mCircleProgressBar.setMax(MAX_PROGRESS + 1);
		mCircleProgressBar.setStrokeWidth(DpToPixels.dpsToFloatPixels(PROGRESS_STROKE_WIDTH, context));
		addView(mCircleProgressBar, mSize, mSize);
		
		// The countdown starts as soon as the view is built, not when it is attached or shown.
		runFirstTimer();
		
		setOnClickListener(new OnClickListener() {
			boolean canceled; // cancel is notified at most once
			
			@Override
			public void onClick(View view) {
				// Clicks during the countdown do nothing and are not remembered.
				if (isTimeoutFinished() && !canceled) {
					canceled = true;
					notifyCancel();
				}
			}
        });
	}

	private boolean isAnimationSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	private void updateUI(boolean animation) {
		// Below Honeycomb the animators are skipped and the ring jumps straight to its value.
		animation = animation && isAnimationSupported();
    	// This is the number of ticks left. For example, with mShowProgress at 1 the text reads
    	// "2". The clamp stops the value from going below 0.
    	int showProgress = MAX_PROGRESS - mShowProgress; 
		if (showProgress < 0) {
    		showProgress = 0;
    	}
		mTextView.setText(String.format("%d", showProgress));
		if (animation) {
			startTextAnimator();
	    	mCircleProgressBar.setProgressWithAnimation(mCircleProgress);
		} else {
	    	mCircleProgressBar.setProgress(mCircleProgress);
		}
	}
	
	/**
	 * Resets both counters and shows "3" with the close image hidden before scheduling the single
	 * FIRST tick.
	 */
	private void runFirstTimer() {
		stopFirstTimer();
		stopTimer();
		mShowProgress = 0;
		mCircleProgress = 0;
		updateUI(false);
	    mCloseImageView.setVisibility(View.INVISIBLE);
		mFirstTimer = new Timer();
		mFirstTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(FIRST);
			}
		}, FIRST_TIMER_INTERVAL);
	}

	private void stopFirstTimer() {
		if (mFirstTimer != null) {
			mFirstTimer.cancel();
			// Cancelling stops the timer's thread, and purge drops the cancelled tasks from its
			// queue.
			mFirstTimer.purge();
			mFirstTimer = null;
		}
	}
	
	/**
	 * Replaces any running timer. It sends PROGRESS first after one interval and then once per
	 * interval, until handleMessage stops it on the last tick.
	 */
	private void runTimer() {
		stopTimer();
		// Only the digit count restarts. mCircleProgress keeps the step made by the first tick.
		mShowProgress = 0;
		updateUI(false);
	    mCloseImageView.setVisibility(View.INVISIBLE);
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(PROGRESS);
			}
		}, TIMER_INTERVAL, TIMER_INTERVAL);
	}
	
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
	}
	
	/**
	 * The set keeps listeners in the order they were added and ignores a listener that is added
	 * twice.
	 */
	public void addListener(ICancelViewListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(ICancelViewListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Called by the click listener at most once, and only after the timeout. Being public, it can
	 * also be called directly without those checks.
	 */
	public void notifyCancel() {
		for (ICancelViewListener listener : mListeners) {
			listener.cancel();
		}
	}
	
	/**
	 * Called from handleMessage just before the close image is shown.
	 */
	public void notifyTimeoutFinished() {
		for (ICancelViewListener listener : mListeners) {
			listener.timeoutFinished();
		}
	}
	
	/**
	 * Holds the view only weakly, so queued messages do not keep it alive. Messages that arrive
	 * after the view is collected are dropped.
	 */
	private static class InnerHandler extends Handler {
		private final WeakReference<CancelView> weakTarget;

		public InnerHandler(CancelView target) {
			weakTarget = new WeakReference<CancelView>(target);
		}

		@Override
		public void handleMessage(Message msg) {
			CancelView target = weakTarget.get();
			if (target != null) {
				target.handleMessage(msg);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void stopCloseImageAnimator() {
		if (mCloseImageAnimator != null) {
			mCloseImageAnimator.cancel();
			mCloseImageAnimator = null;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startCloseImageAnimator() {
		// On older versions handleMessage has already made the image visible, so it simply appears
		// without a scale or fade.
		if (isAnimationSupported()) {
			mCloseImageView.setVisibility(View.VISIBLE); 
			stopCloseImageAnimator();
			mCloseImageAnimator = getShowAnimation(mCloseImageView);
			mCloseImageAnimator.start();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void stopTextAnimator() {
		if (mTextViewAnimator != null) {
			mTextViewAnimator.cancel();
			mTextViewAnimator = null;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startTextAnimator() {
		if (isAnimationSupported()) {
			stopTextAnimator();
			mTextViewAnimator = getHideAnimation(mTextView);
			mTextViewAnimator.start();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private AnimatorSet getShowAnimation(View view) {
	    final AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1f).setDuration(ANIMATION_LENGTH);
		scaleXAnimator.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1f).setDuration(ANIMATION_LENGTH);
		scaleYAnimator.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(ANIMATION_LENGTH);
	    set.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
	    return set;
    }
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private AnimatorSet getHideAnimation(View view) {
	    final AnimatorSet set = new AnimatorSet();
		ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.3f).setDuration(TIMER_INTERVAL);
		ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.3f).setDuration(TIMER_INTERVAL);
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f).setDuration(TIMER_INTERVAL);
		alphaAnimator.setInterpolator(new DecelerateInterpolator());
	    set.play(scaleXAnimator).with(scaleYAnimator).with(alphaAnimator);
	    return set;
    }

}
