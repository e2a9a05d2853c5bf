/*
 * Starts the Hackle SDK in web-view-wrapper mode using the key from Constants. Once initialization
 * reports completion, it keeps the SDK's device id.
 */
package com.alvinor.util

import android.content.Context
import com.alvinor.consts.Constants
import io.hackle.android.Hackle
import io.hackle.android.HackleApp
import io.hackle.android.HackleAppMode
import io.hackle.android.HackleConfig
import io.hackle.android.getApp

object HackleUtils {
    /**
     * Stays empty until the initialization callback below assigns it.
     */
    private var deviceId = ""

    fun initHackle(context: Context) {
        val hackleConfig = HackleConfig.builder()
            .mode(HackleAppMode.WEB_VIEW_WRAPPER)
            .build()

        // Hackle SDK를 초기화합니다.
        HackleApp.initializeApp(context, Constants.hackleSDKKey, hackleConfig) {
            // Runs only after initializeApp completes, so the app instance queried here already
            // exists.
            deviceId = Hackle.getApp().deviceId
            LogUtil.d { "hackle deviceId:: $deviceId" }
        }
    }
}
