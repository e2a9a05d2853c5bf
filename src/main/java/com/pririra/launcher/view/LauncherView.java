/*
 * Shows an empty full-screen LinearLayout and, when the Intent carries true under the
 * VIBRATE_EXTRA key, vibrates once for 300 ms on API 26 and newer. onCreate and onNewIntent run
 * the same steps, so each Intent delivered to an existing instance rebuilds the layout and may
 * vibrate again. onStop finishes the activity, so leaving it hidden ends it rather than keeping it
 * in the back stack.
 */
package com.pririra.launcher.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.LinearLayout;

import lib.core.util.AppLog;

import common.LauncherStrings;
import common.SharedStrings;

/**
 * 空のレイアウトを表示し、指定があればバイブレーションするActivity。
 */
public class LauncherView extends Activity
{
    /** この値がtrueのときバイブレーションするIntentのextraキー */
    public static String VIBRATE_EXTRA = LauncherStrings.decode("");

    /**
     * Runs once per new instance and reads the extras from getIntent(); later deliveries to the
     * same instance go through onNewIntent instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.d(LauncherStrings.decode(""), SharedStrings.decode(""));

        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        // getBooleanExtra falls back to false, so an Intent without this key causes no vibration.
        if(getIntent().getBooleanExtra(VIBRATE_EXTRA, false)) {
            Vibrator vibrator = (Vibrator) getSystemService(LauncherStrings.decode(""));
            try {
                // VibrationEffect exists only from API 26, so older releases skip both the
                // vibration and the log. The catch logs any exception from the vibrate call,
                // including a NullPointerException if getSystemService returned null, so the
                // activity keeps running.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                    AppLog.d(SharedStrings.decode(""), LauncherStrings.decode(""));
                }
            } catch(Exception e) {
                AppLog.printStackTrace(e);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the Intent passed in, not getIntent(), because getIntent() still returns the Intent
     * that first created the activity unless setIntent is called.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.d(SharedStrings.decode(""), LauncherStrings.decode(""));

        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);

        if(intent.getBooleanExtra(VIBRATE_EXTRA, false)) {
            Vibrator vibrator = (Vibrator) getSystemService(SharedStrings.decode(""));
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                    AppLog.d(LauncherStrings.decode(""), SharedStrings.decode(""));
                }
            } catch(Exception e) {
                AppLog.printStackTrace(e);
            }
        }
    }

    /**
     * Finishing here means the activity does not survive being covered or sent to the background;
     * the next launch goes through onCreate again.
     */
    @Override
    public void onStop() {
        super.onStop();
        finish();
    }
}
