// Stand-in for a Firebase Performance trace: notes when it is stopped, locally.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace(val name: String) {
    private val createdAt = SystemClock.elapsedRealtime()

    /** Milliseconds from creation to the first stop(), or -1 while not stopped. */
    var durationMs: Long = -1
        private set

    fun stop() {
        if (durationMs >= 0) return
        durationMs = SystemClock.elapsedRealtime() - createdAt
        Log.d("FirebasePerformance", "trace $name stopped after $durationMs ms")
    }
}
