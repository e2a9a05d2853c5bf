/*
 * Calls the showAlertCallback JavaScript function with "Y", then waits 500 ms on the activity's
 * main handler. After the wait it either runs onContinue or, when keepRunning is false, finishes
 * the activities and exits the process.
 */
package com.alvinor.ui

import com.alvinor.WebAppInterface
import kotlin.system.exitProcess

internal class ShowAlertRunnable(
    private val activity: MainActivity,
    private val keepRunning: Boolean,
    private val onContinue: () -> Unit,
) : Runnable {
    override fun run() {
        MainActivity.mLNBWebView?.let { WebAppInterface.callJavaScript(it, "showAlertCallback", "Y") }
        // With a null mainHandler nothing is posted, so neither onContinue nor the exit ever runs.
        activity.mainHandler?.postDelayed({
            // Without keepRunning the whole app is closed
            if (!keepRunning) {
                activity.finish()
                activity.finishAffinity()
                exitProcess(0)
            }
            onContinue()
        }, 500L)
    }
}
