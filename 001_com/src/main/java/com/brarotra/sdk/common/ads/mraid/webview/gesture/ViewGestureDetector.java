/*
 * Turns the raw touch stream of a view into a click flag that a UserClickListener keeps and
 * reports through wasClicked. The owner passes each MotionEvent to sendTouchEvent. The wrapped
 * GestureDetector reports a finished single tap as onUserClick and any scroll as onResetUserClick.
 */
package com.brarotra.sdk.common.ads.mraid.webview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a view's user taps from scrolls: a tap marks the view clicked, a scroll clears it.
 */
public class ViewGestureDetector {

    private final GestureDetector mGestureDetector;
    private UserClickListener mUserClickListener;

    public ViewGestureDetector(Context context, View view) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The listener stays null until setUserClickListener runs, and gestures before
                // then are dropped.
                if (mUserClickListener != null) {
                    mUserClickListener.onUserClick();
                }
                // Returning false leaves the event unconsumed, and sendTouchEvent ignores the
                // detector's result anyway.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mUserClickListener != null) {
                    mUserClickListener.onResetUserClick();
                }
                return false;
            }
        });
    }

    public void setUserClickListener(UserClickListener userClickListener) {
        mUserClickListener = userClickListener;
    }

    public void sendTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
    }

    public interface UserClickListener {
        void onUserClick();

        void onResetUserClick();

        boolean wasClicked();
    }
}
