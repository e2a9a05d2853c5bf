/*
 * Tracks whether the app is in the foreground or background by counting started activities through
 * lifecycle callbacks registered once on the Application. The first start, when nothing else is
 * started, switches to FOREGROUND at once. The stop that empties the count schedules a delayed
 * switch to BACKGROUND, and a start inside that window cancels it. State changes and all seven
 * lifecycle events are forwarded to registered listeners, iterating over a copy of the list.
 * Tracking begins only after an initialize call installs the callbacks.
 */
package com.minevel.common

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class ApplicationStateDetector {
    enum class State {
        BACKGROUND,
        FOREGROUND
    }

    /**
     * Null until install sets the initial state.
     */
    val state: State?
        get() = stateRef.get()
    /**
     * Replaced on every resume; the weak reference does not keep a finished activity in memory.
     */
    var latestActivity: WeakReference<Activity>? = null
        private set

    /**
     * A duplicate is only logged and then added again, so that listener receives each event once
     * per registration.
     */
    fun addListener(listener: Listener) {
        MinevelUtil.runOnMainThread(Runnable {
            if (listeners.contains(listener)) {
                log("Duplicated listener: $listener")
            }
            listeners.add(listener)
        })
    }

    fun removeListener(listener: Listener) {
        MinevelUtil.runOnMainThread(Runnable { listeners.remove(listener) })
    }

    /**
     * Reads the list directly, without going through runOnMainThread.
     */
    fun hasListener(listener: Listener): Boolean {
        return listeners.contains(listener)
    }

    /**
     * getAndSet swaps atomically and returns the previous value; listeners fire only when the
     * value actually changes, so repeating BACKGROUND or FOREGROUND produces no event.
     */
    private fun setState(newState: State) {
        val prevState = stateRef.getAndSet(newState)
        if (prevState != newState) {
            log("App state changed: $prevState -> $newState")
            val l: List<Listener> = ArrayList(listeners)
            for (listener in l) {
                log("Firing state changed: $listener")
                listener.onStateChanged(prevState, newState)
            }
        }
    }

    /**
     * Every callback is an empty default, so a subclass overrides only the events it cares about.
     */
    open class Listener : ActivityLifecycleCallbacks {
        open fun onStateChanged(oldState: State, newState: State) {
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * The installed flag keeps the callbacks from being registered twice; a second call, even with
     * a different initialState, only logs.
     */
    private fun install(app: Application, initialState: State) {
        if (installed) {
            log("Install and already installed: $initialState ($state)")
            return
        }
        log("Install: $initialState")
        stateRef.set(initialState)
        app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                log("Activity created: $activity")
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivityCreated(activity, savedInstanceState)
                }
            }

            override fun onActivityStarted(activity: Activity) {
                // Example: with 0 started, the push makes 1, cancels any pending background switch
                // and sets FOREGROUND. If that switch was cancelled within the delay, the state is
                // still FOREGROUND and no change event fires.
                val oldSize = startedActivities.size
                // The activity's class is stored rather than the instance, so two live instances
                // of one class count as two entries.
                startedActivities.push(activity.javaClass)
                log("Activity started: $activity, $oldSize -> " + startedActivities.size)
                if (oldSize == 0) {
                    MinevelUtil.cancelRunOnMainThread(handleBackgroundRunnable)
                    setState(State.FOREGROUND)
                }
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivityStarted(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                log("Activity resumed: $activity")
                latestActivity = WeakReference(activity)
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivityResumed(activity)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                log("Activity paused: $activity")
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivityPaused(activity)
                }
            }

            override fun onActivityStopped(activity: Activity) {
                val oldSize = startedActivities.size
                // remove returns false for a stop whose start was never recorded, for example one
                // that started before install. Such stops are skipped, which keeps the count from
                // drifting.
                if (startedActivities.remove(activity.javaClass)) {
                    log("Activity stopped: $activity, $oldSize -> " + startedActivities.size)
                    if (startedActivities.isEmpty()) {
                        // The delay lets a hand-off between activities pass without flipping to
                        // BACKGROUND: the next activity's start cancels this runnable if it
                        // arrives within DELAY_HANDLE_BACKGROUND milliseconds.
                        MinevelUtil.runOnMainThread(
                            DELAY_HANDLE_BACKGROUND,
                            handleBackgroundRunnable
                        )
                    }
                } else {
                    log("Activity stopped (ignore): $activity")
                }
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivityStopped(activity)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivitySaveInstanceState(activity, outState)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                log("Activity destroyed: $activity")
                val l: List<Listener> = ArrayList(listeners)
                for (listener in l) {
                    listener.onActivityDestroyed(activity)
                }
            }
        })
        installed = true
    }

    internal fun initialize(application: Application) {
        install(application, State.BACKGROUND)
    }

    /**
     * One shared instance, so cancelRunOnMainThread receives the same runnable that was posted.
     */
    private val handleBackgroundRunnable = Runnable { setState(State.BACKGROUND) }

    private val stateRef = AtomicReference<State>()
    private val listeners: MutableList<Listener> =
        Collections.synchronizedList(ArrayList())
    /**
     * Not synchronized; it is touched only from Android lifecycle callbacks, which run on the main
     * thread.
     */
    private val startedActivities = ArrayDeque<Class<Activity>>()
    private var installed = false
    private fun log(msg: String) {
    }

    companion object {
        @Volatile
        private var INSTANCE: ApplicationStateDetector? = null

        @JvmStatic
        val instance: ApplicationStateDetector
            get() {
                // Lazy creation under the companion lock, with INSTANCE volatile, yields one
                // detector across threads.
                synchronized(this) {
                    var detector = INSTANCE
                    if (detector == null) {
                        detector = ApplicationStateDetector()
                        INSTANCE = detector
                    }
                    return detector
                }
            }

        @JvmStatic
        fun initialize(application: Application, initialState: State) {
            // Holding the companion lock stops two concurrent calls from both passing the
            // installed check before either sets it.
            synchronized(this) {
                instance.install(application, initialState)
            }
        }

        /**
         * Timeout to be considered in background
         */
        private const val DELAY_HANDLE_BACKGROUND = 700L
    }
}
