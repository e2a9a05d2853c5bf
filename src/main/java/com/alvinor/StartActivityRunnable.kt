/*
 * Starts an intent from the given activity so the launch can be posted as a Runnable.
 */
package com.alvinor

import android.app.Activity
import android.content.Intent

class StartActivityRunnable(
    private val activity: Activity,
    private val intent: Intent
) : Runnable {
    override fun run() {
        activity.startActivity(intent)
    }
}
