/*
 * Wraps Android broadcasts so each one is scoped to the host app's package. obtainBroadcastIntent
 * and addBroadcastReceiver both prefix actions through getRealActionName, so sender and receiver
 * agree. Receivers can call isValidBroadCast to check the stamp that sendBroadcast adds.
 */
package com.brarotra.sdk.internal.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Set;

/**
 * App-scoped broadcasts. Action names get the package name as a prefix, and both sending and
 * receiving require the permission "<package>.brarotra.sdk.broadcast". Every sent intent is stamped
 * with the sender's package.
 */
public class BroadcastHelper {

    private static final String EXTRA_PREFIX = BroadcastHelper.class.getName();

    public static final String EXTRA_PACKAGE_NAME = EXTRA_PREFIX + ".package_name";

    private static final String PERMISSION = ".brarotra.sdk.broadcast";

    public static void sendBroadcast(Context context, Intent intent) {

        context = context.getApplicationContext();
        String packageName = context.getPackageName();

        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        // The action is sent as is; an intent from obtainBroadcastIntent already carries the
        // prefixed name that addBroadcastReceiver filters on.
        context.sendBroadcast(intent, packageName + PERMISSION);
    }

    public static void addBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver, Set<String> actions) {

        context = context.getApplicationContext();

        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            // An empty set gives a filter with no actions, which matches nothing.
            filter.addAction(getRealActionName(context, action));
        }

        context.registerReceiver(broadcastReceiver, filter, context.getPackageName() + PERMISSION, null);
    }

    public static Intent obtainBroadcastIntent(Context context, String action) {

        context = context.getApplicationContext();

        return new Intent(getRealActionName(context, action));
    }

    public static String getRealActionName(Context context, String action) {

        context = context.getApplicationContext();

        // Plain concatenation with no separator: package com.example.app and action ".LOADED" give
        // com.example.app.LOADED.
        return context.getPackageName() + action;
    }

    public static void removeBroadcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {

        context = context.getApplicationContext();

        // Expects a receiver registered through addBroadcastReceiver, since both use the
        // application context; unregisterReceiver throws IllegalArgumentException for an
        // unregistered one.
        context.unregisterReceiver(broadcastReceiver);
    }

    public static boolean isValidBroadCast(Context context, Intent intent) {

        context = context.getApplicationContext();

        try {
            // An intent without extras throws NullPointerException, caught here, and one lacking
            // the package extra yields null; both fall through to false.
            if (context.getPackageName().equals(intent.getExtras().getString(EXTRA_PACKAGE_NAME))) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        BraroTraLog.log("INVALID Broadcast");

        return false;
    }
}
