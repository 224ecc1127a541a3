/*
 * Keeps the SDK's persistent state in one private SharedPreferences file: the serialized beacon
 * queue, a first-send flag, the time of the first check and the hash of the last sent JSON. Each
 * save or get method touches one key, and the writes use commit, which writes synchronously. All
 * public methods are static synchronized on PrefsHelper.class, so isNeedToSendData can combine
 * them without another thread interleaving writes.
 */
package com.brarotra.sdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brarotra.sdk.internal.utils.beacon_queue.BeaconQueueData;

import java.util.Date;

import org.json.JSONObject;

public class PrefsHelper {
    private static final String EXTRA_PREFIX = PrefsHelper.class.getName();
    private static final String PREF_SETTINGS_FILE_NAME = EXTRA_PREFIX + "prefs.xml";

    private static final String PREFS_BEACON_QUEUE = EXTRA_PREFIX + ".beacon_queue";
    private static final String PREFS_FIRST_DATA_SEND = EXTRA_PREFIX + ".first_data_send";
    private static final String PREFS_FIRST_CALL_TIME = EXTRA_PREFIX + ".first_call_time";
    private static final String PREFS_LAST_SEND_DATA_HASH = EXTRA_PREFIX + ".last_send_data_hash";

    /**
     * One minute in milliseconds (1000 * 60 = 60000), the wait before the first send.
     */
    private static final long FIRST_DATA_SEND_TIMEOUT = 1000 * 60;

    /**
     * Replaces any earlier copy with a single SerializeHelper string of the whole queue object, as
     * it stands at this moment.
     */
    public static synchronized void saveBeaconQueue(BeaconQueueData beaconQueueData, Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putString(PREFS_BEACON_QUEUE, SerializeHelper.objectToString(beaconQueueData));
        editor.commit();
    }

    /**
     * Falls back to a new empty BeaconQueueData when nothing is stored, the string is empty,
     * deserialization throws, or the result is another type, so callers never get null.
     */
    public static synchronized BeaconQueueData loadBeaconQueue(Context context) {
        String beaconQueueStr = null;
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        if (settings != null) {
            beaconQueueStr = settings.getString(PREFS_BEACON_QUEUE, null);
        }
        try {
            if (!TextUtils.isEmpty(beaconQueueStr)) {
                final Object beaconQueueObj = SerializeHelper.stringToObject(beaconQueueStr);
                if (beaconQueueObj != null && beaconQueueObj instanceof BeaconQueueData) {
                    return (BeaconQueueData) beaconQueueObj;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new BeaconQueueData();
    }

    public static synchronized void saveFirstDataSend(boolean firstDataSend, Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(PREFS_FIRST_DATA_SEND, firstDataSend);
        editor.commit();
    }

    public static synchronized boolean isFirstDataSend(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        if (settings != null) {
            return settings.getBoolean(PREFS_FIRST_DATA_SEND, false);
        }
        return false;
    }

    public static synchronized void saveFirstCallTime(long firstCallTime, Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PREFS_FIRST_CALL_TIME, firstCallTime);
        editor.commit();
    }

    /**
     * Returns -1 when nothing was stored, which isNeedToSendData treats as unset.
     */
    public static synchronized long getFirstCallTime(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        if (settings != null) {
            return settings.getLong(PREFS_FIRST_CALL_TIME, -1);
        }
        return -1;
    }

    public static synchronized void saveLastSendDataHash(int lastSendDataHash, Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PREFS_LAST_SEND_DATA_HASH, lastSendDataHash);
        editor.commit();
    }

    public static synchronized int getLastSendDataHash(Context context) {
        final SharedPreferences settings = context.getSharedPreferences(PREF_SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        if (settings != null) {
            return settings.getInt(PREFS_LAST_SEND_DATA_HASH, -1);
        }
        return -1;
    }

    private static void updateFirstCallTime(Context context) {
        saveFirstCallTime(new Date().getTime(), context);
    }

    /**
     * Before the first send, this returns true only once 60000 ms have passed since the first
     * recorded call: with a first call at 1000 and now at 50000 the gap of 49000 gives false, and
     * at 61000 it gives true. After the first send, it returns true only when the JSON string's
     * hashCode differs from the saved hash. It never changes the flag or the hash;
     * saveFirstDataSend and saveLastSendDataHash do that.
     */
    public static synchronized boolean isNeedToSendData(JSONObject jsonObjectData, Context context) {
        long firstCallTime = getFirstCallTime(context);
        // On the first call ever, record now as the start of the waiting period.
        if (firstCallTime < 0) {
            updateFirstCallTime(context);
            firstCallTime = getFirstCallTime(context);
        }
        long curTime = new Date().getTime();
        // A stored time in the future, as after the clock is set back, restarts the period from
        // now.
        if (curTime < firstCallTime) {
            updateFirstCallTime(context);
            firstCallTime = getFirstCallTime(context);
        }
        final boolean isFirstDataSend = isFirstDataSend(context);

        if (!isFirstDataSend) {
            return (curTime - firstCallTime) >= FIRST_DATA_SEND_TIMEOUT;
        } else {
            // Equal JSON strings give equal hash codes, so data identical to the last recorded
            // send gives false.
            return getLastSendDataHash(context) != jsonObjectData.toString().hashCode();
        }
    }
}
