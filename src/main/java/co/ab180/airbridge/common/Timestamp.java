/*
 * Wraps a millisecond reading of Android's SystemClock.elapsedRealtime, a clock that counts from
 * boot, keeps running in deep sleep and is not moved by wall-clock changes. Because of that, two
 * instances can be subtracted to get an elapsed duration, and the Companion builds instances from
 * the current clock or from a given reading.
 */
package co.ab180.airbridge.common;

import android.os.SystemClock;

public final class Timestamp {
    public final long clockTime;

    // region Init

    public Timestamp(long clockTime) {
        this.clockTime = clockTime;
    }
    // endregion

    // region Methods

    public long minus(Timestamp target) {
        // Positive when this reading is later than target: for 5000 minus 3500 the result is 1500
        // ms.
        return clockTime - target.clockTime;
    }

    public long getClockTime() {
        return clockTime;
    }
    // endregion

    // region Companion
    public static final Companion Companion = new Companion();
    public static final class Companion {
        public Companion() {
        }

        public Timestamp getCurrentTimestamp() {
            return new Timestamp(SystemClock.elapsedRealtime());
        }

        public Timestamp from(long elapsedRealtime) {
            return new Timestamp(elapsedRealtime);
        }
    }
    // endregion
}
