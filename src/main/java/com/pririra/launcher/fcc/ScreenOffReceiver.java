package com.pririra.launcher.fcc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import core.StringUtil;

/**
 * Broadcast receiver registered while the screen is not on. It launches the lock when its
 * action arrives, then clears the receivers and closes the activity.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

    private final FCCLockServiceActivity activity;

    public ScreenOffReceiver(FCCLockServiceActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(StringUtil.decode(""))) {
            FCCLockServiceActivity.launchLockOf(activity);
        }

        FCCLockServiceActivity.clearReceiversOf(activity);
        activity.finish();
    }
}
