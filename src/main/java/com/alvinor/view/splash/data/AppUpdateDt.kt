package com.alvinor.view.splash.data

import com.alvinor.interact.retrofit.model.AppVerMdl

/**
 * Result of the app version check. result is one of "appUpdateForce", "appUpdateNone",
 * "serverDownNoticeEnable" or "appUpdateError".
 */
class AppUpdateDt {
    var result: String = ""
    var notice: AppVerMdl.Notice? = null
    var minVersion: String = ""
    var latestVersion: String = ""
}
