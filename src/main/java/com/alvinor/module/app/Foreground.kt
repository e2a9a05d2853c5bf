/*
 * Tracks whether any of the app's activities is visible by counting started activities.
 * onActivityStarted increments the count, onActivityStopped decrements it, and appStatus follows
 * the count. A single instance is registered for lifecycle callbacks by whichever of init or
 * getInstance runs first.
 */
package com.alvinor.module.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alvinor.NSMallApp

class Foreground : Application.ActivityLifecycleCallbacks {

    companion object {

        fun getInstance(): Foreground {
            if (instance == null) {
                instance = Foreground()
                // getInstance registers with NSMallApp.instance(), so that application object must
                // exist when it is first called.
                NSMallApp.instance().registerActivityLifecycleCallbacks(instance)
            }
            return instance!!
        }

        fun init(app: Application) {
            if (instance == null) {
                instance = Foreground()
                app.registerActivityLifecycleCallbacks(instance)
            }
        }

        private var instance: Foreground? = null
    }

    /**
     * Example: A starts (1, RETURNED_TO_FOREGROUND), B starts (2, FOREGROUND), A stops (1, stays
     * FOREGROUND), B stops (0, BACKGROUND).
     */
    private var running = 0
    var appStatus : AppStatus = AppStatus.DEFAULT
        private set
    /**
     * Set only from outside through setReceivePushAppStatus; the lifecycle callbacks leave it
     * unchanged.
     */
    private var receivePushAppStatus : AppStatus = AppStatus.DEFAULT

    fun setReceivePushAppStatus(appStatus: AppStatus) {
        this.receivePushAppStatus = appStatus
    }

    fun isBackground() : Boolean {
        return appStatus == AppStatus.BACKGROUND
    }

    /**
     * DEFAULT, the status before any activity has started, counts as neither foreground nor
     * background.
     */
    fun isForeground() : Boolean {
        return appStatus == AppStatus.FOREGROUND || appStatus == AppStatus.RETURNED_TO_FOREGROUND
    }

    override fun onActivityStarted(activity: Activity) {
        // i`m starting an activity. In case none is running, set as alive
        running++

        if(running == 1) {
            appStatus = AppStatus.RETURNED_TO_FOREGROUND
        } else if(running > 1) {
            appStatus = AppStatus.FOREGROUND
        }

    }

    override fun onActivityStopped(activity: Activity) {
        // I`m closing an activity. If none is running, set app as paused
        running--

        if(running == 0) {
            appStatus = AppStatus.BACKGROUND
        }
    }

    // other methods wont affect our management

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    enum class AppStatus{
        DEFAULT, // 디폴트
        BACKGROUND, // 백그라운드
        RETURNED_TO_FOREGROUND, // 리턴
        FOREGROUND // 포어그라운드
    }

}
