/*
 * Shows a cancelable alert with a title, a message and two buttons labelled from the SDK's OK and
 * Cancel strings, each button running its listener on click.
 */
package com.brarotra.sdk.internal.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brarotra.sdk.common.resources.strings.StringName;
import com.brarotra.sdk.common.resources.strings.StringResources;

public class DialogHelper {

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringResources.getString(StringName.OK), okClickListener)
                .setNegativeButton(StringResources.getString(StringName.CANCEL), cancelClickListener)
                .setCancelable(true)
                .show();
    }
}
