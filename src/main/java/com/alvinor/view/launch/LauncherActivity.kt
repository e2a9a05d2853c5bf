/*
 * Passes the launching intent to the deep-link handler and logs its hierarchical URL. It then
 * starts or reorders MainActivity according to Foreground's app status, with transition animations
 * switched off. Afterwards it always resets the push-received status to DEFAULT.
 */
package com.alvinor.view.launch

import android.content.Intent
import android.os.Bundle
import com.alvinor.consts.Constants
import com.alvinor.module.app.Foreground
import com.alvinor.module.push.AirBridgeDeepLink
import com.alvinor.util.LogUtil
import com.alvinor.view.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates the Hilt_LauncherActivity base class, which performs injection for this activity.
 */
@AndroidEntryPoint
class LauncherActivity : Hilt_LauncherActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing 0 for both the enter and exit animation turns off the transition. It is repeated
        // after each startActivity call and in onPause.
        overridePendingTransition(0, 0)

        val intent = intent
        LogUtil.d { "LauncherActivity intent: $intent" }

        // Receives the raw intent before any routing, whether or not the intent carries data.
        AirBridgeDeepLink.setIntent(intent)

        var url = ""
        // An opaque URI, or no data at all, leaves url empty. The url is only logged here.
        if (intent.data != null && intent.data!!.isHierarchical) {
            url = intent.dataString.toString()
        }

        LogUtil.d("LauncherActivity") { "url: $url" }

        val activityType = Foreground.getInstance().appStatus

        // DEFAULT starts MainActivity with its splash. The other listed statuses bring the existing
        // MainActivity forward with REORDER_TO_FRONT instead of creating a new one. A null status
        // starts nothing.
        activityType?.let {
            when (it) {
                Foreground.AppStatus.DEFAULT -> {
                    var i = Intent(this, MainActivity::class.java)
                    // Only the DEFAULT path requests the splash, through PARAM_SHOW_SPLASH.
                    i.putExtra(Constants.PARAM_SHOW_SPLASH, true)
                    startActivity(i)
                    overridePendingTransition(0, 0)
                }
                Foreground.AppStatus.FOREGROUND,
                Foreground.AppStatus.RETURNED_TO_FOREGROUND,
                Foreground.AppStatus.BACKGROUND -> {
                    var i = Intent(this, MainActivity::class.java)
                    // If no MainActivity exists in the task, this still creates one, without the
                    // splash extra.
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(i)
                    overridePendingTransition(0, 0)
                }
                else -> {}
            }
        }

        // Runs on every launch, whether or not any activity was started.
        Foreground.getInstance().setReceivePushAppStatus(Foreground.AppStatus.DEFAULT)
    }

    override fun onPause() {
        super.onPause()
        // Turns off the transition animation again when this activity pauses.
        overridePendingTransition(0, 0)
    }
}
