package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Adobe AIR runtime's FREContext (a host program that can't be had here). The
 * host hands it the app's Activity; status events are printed and kept for the host to read.
 */
public abstract class FREContext {
    private Activity mActivity;
    private final List<String> mEvents = new ArrayList<>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return mActivity;
    }

    /** The host's part: the Activity the AIR app runs in. */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        System.out.println("[AIR status event] " + code);
        synchronized (mEvents) {
            mEvents.add(code);
        }
    }

    /** The host's part: the status events dispatched so far. */
    public List<String> getEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }
}
