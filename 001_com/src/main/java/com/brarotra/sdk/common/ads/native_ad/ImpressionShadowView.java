/*
 * An invisible view that reports a single impression once it has stayed shown for about a second.
 * Each draw, visibility change or attach while isShown() is true posts a check
 * TARGET_VISIBILITY_TIME ms later. The listener fires only if the view is still shown then, and
 * mImpressed blocks any later report. Hiding or detaching the view cancels all pending checks.
 */
package com.brarotra.sdk.common.ads.native_ad;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

class ImpressionShadowView extends View {
    /**
     * Delay in milliseconds passed to postDelayed.
     */
    private static final int TARGET_VISIBILITY_TIME = 1000;

    IImpressionShadowViewListener mListener;
    boolean mImpressed = false;
    /**
     * Created without an explicit Looper, so the view must be constructed on a thread that has one
     * (normally the UI thread). The delayed checks run on that thread.
     */
    Handler mHandler = new Handler();

    public ImpressionShadowView(Context context, IImpressionShadowViewListener listener) {
        super(context);
        this.mListener = listener;
        // The attach listener exists only from API 12. On older versions only draw and visibility
        // callbacks start checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    checkIsShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Cancels queued checks so a view removed from the window cannot report later.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    /**
     * Never used
     */
    private ImpressionShadowView(Context context) {
        super(context);
    }

    /**
     * Never used
     */
    private ImpressionShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Never used
     */
    private ImpressionShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Impression was successfully made if at least one of the following methods was called:
     * - {@link #onDraw(Canvas)}
     * - {@link #onVisibilityChanged(View, int)}
     * - {@link #onWindowVisibilityChanged(int)}
     * <p>
     * AND {@link #isShown()} returned <b>true</b>
     * <p>
     * AND {@link #isShown()} still returns <b>true</b> {@code TARGET_VISIBILITY_TIME} ms after such a call
     */

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkIsShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkIsShown();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        checkIsShown();
    }

    private void checkIsShown() {
        if (mImpressed) {
            return;
        }
        if (isShown()) {
            // Repeated draws queue several checks. The guard inside the runnable ensures the
            // listener fires only once.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (ImpressionShadowView.this) {
                        if (isShown() && !mImpressed) {
                            notifyImpressed();
                            mImpressed = true;
                        }
                    }
                }
            }, TARGET_VISIBILITY_TIME);
        } else {
            // Any hidden state cancels every pending check, so the one-second wait starts again on
            // the next shown event.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void notifyImpressed() {
        if (mListener != null) {
            mListener.impressed(this);
        }
    }
}
