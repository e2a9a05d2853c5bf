package com.alvinor.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.common.launch.IntentHolder
import app.common.util.AppLogger
import app.common.util.Foreground
import com.alvinor.NsApp

class NSLaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero-duration transitions keep this routing activity from showing any animation.
        overridePendingTransition(0, 0)

        val intent = intent
        AppLogger.d("NSLaunchActivity intent: $intent")

        // Stored before routing, so whichever activity starts next can read the launch intent.
        IntentHolder.getInstance().setIntent(intent)

        var url = ""
        if (intent.data != null && intent.data!!.isHierarchical) {
            url = intent.dataString.toString()
        }

        AppLogger.d("NSLaunchActivity", "url: $url")
        // Campaign parameters are parsed only when the link carries utm_source.
        if (url != "" && url.contains("utm_source")) {
            val uri = Uri.parse(url)
            NsApp.getInstance().splitQuery(uri)
        }

        val activityType = Foreground.getInstance().appStatus

        // DEFAULT starts from SplashActivity. The other listed statuses bring the existing
        // MainActivity forward with REORDER_TO_FRONT instead of creating a new one. A null status
        // starts nothing.
        activityType?.let {
            when (it) {
                Foreground.AppStatus.DEFAULT -> {
                    var i = Intent(this, SplashActivity::class.java)
                    startActivity(i)
                    overridePendingTransition(0, 0)
                }
                Foreground.AppStatus.FOREGROUND,
                Foreground.AppStatus.RETURNED_TO_FOREGROUND,
                Foreground.AppStatus.BACKGROUND -> {
                    var i = Intent(this, MainActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(i)
                    overridePendingTransition(0, 0)
                }
                else -> {}
            }
        }

        // The push status is reset to DEFAULT after every launch, whichever route was taken.
        Foreground.getInstance().setReceivePushAppStatus(Foreground.AppStatus.DEFAULT)
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }
}
