/*
 * Wraps content in a black frame with a CancelView countdown badge laid over it. Content added
 * with addView(View) goes into an inner frame that fills the layout. The badge's callbacks are
 * turned into a close-allowed flag and a closeClicked notification for this layout's own
 * listeners.
 */
package com.brarotra.sdk.common.ads.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class ClosableLayout extends FrameLayout {

	/**
	 * Package-private, like mWebViewPlace, so classes in this package can reach the badge and the
	 * inner frame.
	 */
	CancelView mCancelView;
	FrameLayout mWebViewPlace;
	private boolean mTimeoutFinished = false;
	
	private Set<IClosableLayoutListener> mListeners = new LinkedHashSet<IClosableLayoutListener>();
	
	public ClosableLayout(Context context) {
	    super(context);
	    init();
    }

	public ClosableLayout(Context context, IClosableLayoutListener listener) {
	    super(context);
	    addListener(listener);
	    init();
	}

	public ClosableLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init();
    }

	public ClosableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    init();
    }
	
	/**
	 * The content frame is added first so that the badge, added second, is drawn on top of it.
	 * These calls use addView overloads that are not overridden here, so they add to this layout
	 * itself.
	 */
	private void init() {
		setBackgroundColor(Color.BLACK);
		Context context = getContext();
		mWebViewPlace = new FrameLayout(context);
		addView(mWebViewPlace, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mCancelView = new CancelView(context);
		addView(mCancelView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mCancelView.addListener(new ICancelViewListener() {
			@Override
            public void cancel() {
				notifyCloseClicked();
            }

			@Override
            public void timeoutFinished() {
				// Set once when the countdown ends and never reset.
				mTimeoutFinished = true;
            }
		});
	}
	
	public boolean isCanBeClosed() {
	    return mTimeoutFinished;
    }
	
	public void addListener(IClosableLayoutListener listener) {
		mListeners.add(listener);
	}

	public void removeListener(IClosableLayoutListener listener) {
		mListeners.remove(listener);
	}

	public void notifyCloseClicked() {
		for (IClosableLayoutListener listener : mListeners) {
			listener.closeClicked();
		}
	}

	/**
	 * Only this one-argument overload redirects to the inner frame. Other addView overloads still
	 * add straight to this layout.
	 */
	public void addView(View view) {
		mWebViewPlace.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Hiding the badge does not stop its timers, so the countdown and mTimeoutFinished keep
	 * advancing.
	 */
	public void showCloseButton(boolean show) {
		mCancelView.setVisibility(show ? VISIBLE : GONE);
    }

	/**
	 * Sets both the badge's layout gravity and its padding, so that the gap appears on the edges
	 * the badge is placed against.
	 */
	public void setCloseGravity(int closeGravity) {
		try {
			FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) mCancelView.getLayoutParams();
			params.gravity = closeGravity;
			mCancelView.updateGravity(closeGravity);
			mCancelView.setLayoutParams(params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

}
