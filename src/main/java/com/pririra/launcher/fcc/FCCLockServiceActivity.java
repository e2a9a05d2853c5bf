/*
 * Decides, when started, whether to show a lock screen now or wait for a broadcast first. onCreate
 * reads the launch intent, lock data and start time from the calling intent. It then either
 * launches the lock and finishes, or registers one of three receivers. Those receivers later call
 * back through the static helpers to launch the lock, clear the receivers and finish. The receiver
 * fields are the shared state, and clearReceivers nulls each one after unregistering it, so the
 * repeated calls from onCreate, the receivers and onDestroy never unregister the same receiver
 * twice.
 */
package com.pririra.launcher.fcc;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import util.debug.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import core.ExternalLock;
import core.LockFlags;
import core.LockTask;
import core.StringCodec;
import core.LockLayout;
import core.TextCodec;
import core.StringUtil;
import core.LockData;

public class FCCLockServiceActivity extends Activity {

    /**
     * Lock content read from the calling intent; onCreate only goes on to launch or wait when it
     * is non-null.
     */
    public LockData lockData = null;
    /**
     * Zero when the extra is missing, and then shouldShowLock never starts the timed task; it is
     * compared with System.currentTimeMillis, so it holds milliseconds.
     */
    public long startTime;
    public UserPresentReceiver userPresentReceiver = null;
    public ScreenOffReceiver screenReceiver = null;
    public HomeKeyReceiver homeKeyReceiver = null;
    public Intent launchIntent = null;
    /**
     * True when the lock flags carry any of the secure, protected or restricted bits; it is passed
     * to every layout.show call.
     */
    public boolean secureRequired;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a fresh instance all receiver fields are still null, so this call unregisters
        // nothing.
        clearReceivers();
        Intent callingIntent = getIntent();

        if (callingIntent != null) {
            Bundle extras = callingIntent.getExtras();
            if (extras != null) {
                // With this flag set, only the home key receiver is registered and onCreate
                // returns without finishing, so the activity stays open until that receiver closes
                // it.
                if (extras.getBoolean(StringCodec.decode(""), false)) {
                    homeKeyReceiver = new HomeKeyReceiver(this);
                    registerReceiver(homeKeyReceiver, new IntentFilter(TextCodec.decode("")));
                    return;
                }

                launchIntent = callingIntent.getParcelableExtra(StringCodec.decode(""));
                startTime = callingIntent.getLongExtra(TextCodec.decode(""), 0);
                lockData = (LockData) callingIntent.getSerializableExtra(StringCodec.decode(""));
                if (lockData != null) {
                    // Any exception in this block, such as a null system service, is caught
                    // silently and leaves the activity open with no receiver waiting.
                    try {
                        Context context = getApplicationContext();
                        KeyguardManager keyguardMgr = (KeyguardManager) context.getSystemService(TextCodec.decode(""));
                        Boolean keyguardOn = keyguardMgr.inKeyguardRestrictedInputMode();
                        PowerManager pm = (PowerManager) context
                                .getSystemService(StringCodec.decode(""));
                        // isScreenOn is used below API 21 and isInteractive from API 21 on.
                        boolean screenOn = Build.VERSION.SDK_INT < 21 ? pm.isScreenOn() : pm.isInteractive();

                        clearReceivers();
                        byte i = lockData.getFlags();
                        secureRequired = (i & LockFlags.SECURE) != 0 || (i & LockFlags.PROTECTED) != 0 || (i & LockFlags.RESTRICTED) != 0;

                        // The keyguard check comes first, so a locked device waits on
                        // UserPresentReceiver even when the screen is also off.
                        if (keyguardOn) {
                            /* Keyguard is on, wait for the receiver before launching the lock */
                            userPresentReceiver = new UserPresentReceiver(this);
                            registerReceiver(userPresentReceiver, new IntentFilter(TextCodec.decode("")));
                        } else if (!screenOn) {
                            /* Screen is not on, wait for the receiver before launching the lock */
                            screenReceiver = new ScreenOffReceiver(this);
                            registerReceiver(screenReceiver, new IntentFilter(StringCodec.decode("")));
                        } else {
                            /* Now is just the moment to launch the lock */
                            launchLock();
                            // Finishing here ends the activity right after the lock is launched;
                            // in the two waiting branches the receiver finishes it instead.
                            this.finish();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps a waiting receiver from outliving the
        // activity.
        clearReceivers();
        super.onDestroy();
    }

    /**
     * These static helpers let the receivers reach the private clearReceivers and launchLock
     * methods.
     */
    public static void clearReceiversOf(FCCLockServiceActivity activity) {
        activity.clearReceivers();
    }

    public static void launchLockOf(FCCLockServiceActivity activity) {
        activity.launchLock();
    }

    private void clearReceivers() {
        // A single try covers all three unregisters, so an exception in one skips the ones after
        // it, which then stay registered and non-null.
        try {
            /* Unregister the userPresentReceiver broadcast receiver */
            if (userPresentReceiver != null) {
                unregisterReceiver(userPresentReceiver);
                userPresentReceiver = null;
            }
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }

            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }

        } catch (Exception e) { }
    }

    private boolean shouldShowLock() {

        Logger.d(StringCodec.decode(""), TextCodec.decode(""));
        // The timed task is only considered when a launch intent came with the call and the start
        // time is positive; otherwise this returns false and launchLock shows the layout.
        if (launchIntent != null && startTime > 0) {
            String sTime = launchIntent.getStringExtra(StringCodec.decode(""));
            String eTime = lockData.getEndTime();
            String interval = lockData.getInterval();

            Logger.d(TextCodec.decode(""), StringCodec.decode("")
                    + sTime);
            Logger.d(TextCodec.decode(""), StringCodec.decode("")
                    + eTime);
            Logger.d(TextCodec.decode(""), StringCodec.decode("")
                    + interval);


            if (!StringUtil.isEmpty(sTime) && !StringUtil.isEmpty(eTime) && !StringUtil.isEmpty(interval)) {
                SimpleDateFormat format = new SimpleDateFormat(TextCodec.decode(""));
                try {
                    Date startDate = format.parse(sTime);
                    Date endDate = format.parse(eTime);
                    // The interval is read as seconds and converted to milliseconds, so "60" gives
                    // 60000; a non-numeric value throws and is logged below.
                    long intSeconds = Long.parseLong(interval) * 1000;

                    if (intSeconds <= 0)
                        return false;

                    long st = startDate.getTime();
                    long et = endDate.getTime();

                    Logger.d(StringCodec.decode(""), TextCodec.decode("")
                            + st);
                    Logger.d(StringCodec.decode(""), TextCodec.decode("")
                            + et);
                    Logger.d(StringCodec.decode(""), TextCodec.decode("")
                            + intSeconds);

                    // The part of the interval not already covered by the gap between start and
                    // end: a 60000 ms interval with times 20 s apart leaves 40000; a gap longer
                    // than the interval makes it negative, which any elapsed time passes.
                    long remainingDelay = intSeconds - (et - st);

                    Logger.d(StringCodec.decode(""), TextCodec.decode("")
                            + remainingDelay);
                    Logger.d(StringCodec.decode(""), TextCodec.decode("")
                            + (System.currentTimeMillis() - startTime));

                    // Once that much time has passed since startTime, the lock runs through
                    // LockTask, and returning true makes launchLock skip its own layout.
                    if (System.currentTimeMillis() - startTime >= remainingDelay) {
                        ExternalLock externalLock = new ExternalLock(this);
                        String title = StringUtil.isEmpty(lockData.getTitle()) ? StringCodec.decode("") : lockData.getTitle();
                        externalLock.setTitle(title);
                        externalLock.setMessage(TextCodec.decode(""));
                        LockTask lockTask = new LockTask(this, externalLock, launchIntent);
                        lockTask.start();

                        return true;
                    }
                } catch (Exception e) {
                    // Parse and number errors are logged and fall through to false.
                    Logger.printStackTrace(e);
                }
            }
        }

        return false;
    }

    private void launchLock() {

        Logger.d(TextCodec.decode(""), StringCodec.decode(""));
        try {
            // The layout is built before the type is checked, so it exists even when no branch
            // below shows it.
            LockLayout layout = new LockLayout(this, launchIntent, lockData.getTitle());
            if (lockData != null) {
                if (!shouldShowLock()) {
                    // The type picks the show overload and any other type shows nothing; for the
                    // second type, the subtype decides whether the detail text is passed.
                    if (lockData.getType().equalsIgnoreCase(TextCodec.decode(""))) {
                        layout.show(lockData.getHeader(), lockData.getContent(),
                                lockData.getFooter(), null, secureRequired, lockData.getExtras());
                    } else if (lockData.getType().equalsIgnoreCase(StringCodec.decode(""))) {
                        if (lockData.getSubType().equalsIgnoreCase(TextCodec.decode("")))
                            layout.show(lockData.getMessage(), lockData.getDetail(), secureRequired, null,
                                    lockData.getExtras());
                        else
                            layout.show(lockData.getMessage(), secureRequired, null, lockData.getExtras());
                    }
                }
            }
        } catch (Exception e) { }
    }
}
