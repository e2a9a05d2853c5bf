/*
 * Records in companion state whether the observed lifecycle owner is in the foreground or
 * background, and when it last went to the background. onStateChanged writes appState and
 * backgroundStart. isRefresh reads them to report whether the background stay has lasted more than
 * five whole minutes.
 */
package com.alvinor.module.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

/*
Monitors the app state by observing lifecycle events and provides functionality
to track whether the app is in the foreground or background.
 */
class AppStateObserver : LifecycleEventObserver {
    private var refreshCallback: ((Boolean) -> Unit)? = null

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        when (event) {
            Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                appState = FOREGROUND
            }
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                // ON_PAUSE and ON_STOP both arrive when leaving, and this check stamps only the
                // first, so the time marks when the background stay began.
                if (appState != BACKGROUND) backgroundStart = System.currentTimeMillis()
                appState = BACKGROUND
            }

            Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_DESTROY -> { /* Nothing to do here */ }
            Lifecycle.Event.ON_ANY -> { /* Nothing to do here */ }
        }
    }

    companion object {
        const val FOREGROUND = 1
        const val BACKGROUND = 2
        const val READYTORUN = 3
        private var backgroundStart: Long = 0L
        /**
         * Starts as READYTORUN, so isRefresh returns false until a pause or stop event arrives.
         */
        var appState = READYTORUN

        fun isRefresh(isReset: Boolean = false): Boolean {
            // A reset clears the start time and returns false without checking the state.
            if (isReset) {
                backgroundStart = 0L
                return false
            }

            // toMinutes truncates, so a stay of 5 min 59 s gives 5 and returns false, while 6 min
            // gives 6 and returns true.
            val duration = (System.currentTimeMillis() - backgroundStart)
            return appState == BACKGROUND &&
                (
                    TimeUnit.MILLISECONDS.toMinutes(duration) > 5
                )
        }
    }
}
