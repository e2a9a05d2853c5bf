/*
 * Handles a broadcast by logging and cancelling notification 1001. If the intent carries extras,
 * it opens the URI stored in one of them through a one-shot, immutable activity PendingIntent.
 */
package com.pririra.launcher;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import fcc.sdk.log.Logger;

import support.Constants;
import support.Literals;

public class NotificationReceiver extends BroadcastReceiver {

    // Decoded at class load; result unused
    static {
        Literals.decode("");
    }

	@Override
	public void onReceive(Context context, Intent intent) {

		// The notification is cancelled before the extras are read, so it is removed even when the
		// intent has no extras.
		Logger.d(Literals.decode(""), Constants.decode("") + context.getPackageName());

        ((NotificationManager) context.getSystemService(Constants.decode(""))).cancel(1001);
        
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            Uri uri = Uri.parse(bundle.getString(Literals.decode("")));
            Intent i = new Intent(Constants.decode(""), uri);
            // FLAG_IMMUTABLE is required for apps targeting Android 12 or later, and FLAG_ONE_SHOT
            // allows the pending intent to be sent only once.
            PendingIntent pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            if(pi != null) {
                try {
                    // If the pending intent was cancelled, nothing opens and the receiver returns
                    // normally.
                    pi.send();
                } catch (PendingIntent.CanceledException e) {;}
            }
        }
    }
}
