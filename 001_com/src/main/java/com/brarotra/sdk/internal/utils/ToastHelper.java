/*
 * Shows a message as a short-duration toast on the given context.
 */
package com.brarotra.sdk.internal.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
