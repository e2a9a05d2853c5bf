// Stand-in for the PAYCO login SDK's argument and thread checks.
package com.pridalio.android.paycologin.util;

import android.os.Looper;

public final class Validate {
    private Validate() {
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void runningOnWorkerThread(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
