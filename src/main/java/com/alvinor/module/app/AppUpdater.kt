/*
 * Decides at startup whether the app must force an update, and then runs the update.
 * checkAppVersions fetches the server's version record on an IO coroutine, turns it into an
 * AppUpdateDt result string and hands it back on the main thread. inAppUpdate asks Google Play for
 * update info and either starts an immediate in-app update or opens the store page.
 * startInAppUpdate and playStoreUpdate both set isUpdate once they have launched something, and
 * each failure on the in-app path falls back to the store page.
 */
package com.alvinor.module.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.alvinor.R
import com.alvinor.consts.Constants
import com.alvinor.interact.retrofit.api.ApiService
import com.alvinor.interact.retrofit.api.requestApi
import com.alvinor.util.LogUtil
import com.alvinor.view.splash.data.AppUpdateDt
import dagger.hilt.android.qualifiers.ActivityContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppUpdater @Inject constructor(@ActivityContext private val context: Context) {

    /**
     * The injected context must be an AppCompatActivity, or construction fails with a
     * ClassCastException; this activity hosts both the update flow and the store intent.
     */
    private val activity = context as AppCompatActivity
    private var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activity)
    private val appUpdateType = AppUpdateType.IMMEDIATE
    /**
     * Becomes true once an in-app flow or the store page has been launched, and nothing in this
     * class resets it.
     */
    var isUpdate = false

    fun checkAppVersions(callback: (AppUpdateDt) -> Unit) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            val dt = AppUpdateDt()
            try {
                val response = ApiService.getRequest(Constants.APP_VER_URL).getAppVer()

                response.requestApi { appVer ->
                    if(appVer.data.resultCode == "0000") {
                        // A server notice with use_yn of Y or y takes priority over any version
                        // check.
                        if(appVer.data.resultData.aos.notice.use_yn.uppercase() == "Y") {
                            dt.result = "serverDownNoticeEnable"
                            dt.notice = appVer.data.resultData.aos.notice
                        } else {
                            dt.minVersion = appVer.data.resultData.aos.minVersion ?: "5.4.6"
                            dt.latestVersion = appVer.data.resultData.aos.latestVersion ?: "5.4.6"
                            // Versions compare as packed numbers: a minVersion of "5.10.0" gives
                            // 5004006 < 5010000 and so appUpdateForce, while "5.4.6" or lower
                            // gives appUpdateNone.
                            dt.result = if(versionToLong("5.4.6") < versionToLong(dt.minVersion)) "appUpdateForce" else "appUpdateNone"
                        }
                    } else {
                        dt.result = "appUpdateNone"
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown inside the try, such as a network failure, reports
                // appUpdateError instead of a version result.
                dt.result = "appUpdateError"
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "appVer err : $e")
            }
            // dt goes to callback on the main dispatcher so that the caller can touch views.
            withContext(SupervisorJob() + Dispatchers.Main) {
                callback(dt)
            }
        }
    }

    fun inAppUpdate(cb: ((Boolean) -> Unit)? = null) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                        appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) &&
                appUpdateInfo.isUpdateTypeAllowed(appUpdateType)
            ) {
                startInAppUpdate(appUpdateInfo)
            } else {
                playStoreUpdate()
            }
            // true only means the Play query succeeded, whichever update path was taken.
            cb?.invoke(true)
        }
        appUpdateInfoTask.addOnFailureListener {
            // Here the callback runs before the store fallback, the reverse of the order on the
            // success path.
            cb?.invoke(false)
            playStoreUpdate()
            if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + appUpdateManager.toString())
        }
    }

    private fun versionToLong(version: String, maxDigit : Int = 3) : Long {
        val tokens = version.split(".").toMutableList()
        var versionN = "0"
        for (idx in 0 until tokens.size){
            if(tokens[idx].isNotEmpty())
                // Each non-empty part is zero-padded to maxDigit digits after a leading 0, so
                // "5.4.6" builds "0005004006" and returns 5004006. Empty parts, as in "5..1", are
                // skipped, and a non-numeric part throws NumberFormatException.
                versionN += String.format("%0"+maxDigit+"d", tokens[idx].toInt())
        }
        return versionN.toLong()
    }

    private fun startInAppUpdate(appUpdateInfo: AppUpdateInfo) {
        // The flow starts only while the activity is resumed; otherwise the store page opens
        // instead.
        if(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // 4001: request code for the update flow
            try {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    appUpdateType,
                    activity,
                    4001
                )
                isUpdate = true
            } catch (e: Exception) {
                if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "startInAppUpdate error: ${e.message}")
                playStoreUpdate()
            }
        } else {
            if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "startInAppUpdate: Activity is not in RESUMED state, falling back to Play Store.")
            playStoreUpdate()
        }
    }

    private fun playStoreUpdate() {
        try {
            val playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            activity.startActivity(Intent(Intent.ACTION_VIEW, playStoreUri))
            activity.overridePendingTransition(R.anim.xml_anim_slide_in_right, R.anim.none)
            // Only set when the store intent launched without an exception.
            isUpdate = true
        } catch (e: Exception) {
            if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "playStoreUpdate error: ${e.message}")
        }
    }
}
