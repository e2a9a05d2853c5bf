// Stand-in for the PAYCO login SDK's logger: writes to the Android log.
package com.pridalio.android.paycologin.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
