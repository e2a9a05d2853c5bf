/*
 * Receiver registered by FCCLockServiceActivity when its calling intent carries the home key flag;
 * it ends that activity whatever action arrives.
 */
package com.pririra.launcher.fcc;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.view.LauncherView;

import util.debug.log.Logger;

import core.TextCodec;

/**
 * Broadcast receiver that brings up the launcher when its action arrives, then clears the
 * receivers and closes the activity.
 */
public class HomeKeyReceiver extends BroadcastReceiver {

    private final FCCLockServiceActivity activity;

    public HomeKeyReceiver(FCCLockServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(TextCodec.decode(""))) {
            Intent i = new Intent(context, LauncherView.class);
            // NEW_TASK is needed to start an activity from a receiver's context; the other flags
            // keep the launcher out of recents and allow a separate task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                Logger.printStackTrace(e);
            }
        }
        // This runs for every action, so any broadcast delivered here also closes the activity.
        FCCLockServiceActivity.clearReceiversOf(activity);
        activity.finish();
    }
}
