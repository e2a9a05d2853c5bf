// Stand-in for the push SDK's logger: writes to the Android log.
package com.drataro.sdk.core.util;

import android.util.Log;

public final class PushLog {
    private static final String TAG = "PushSDK";

    private PushLog() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
