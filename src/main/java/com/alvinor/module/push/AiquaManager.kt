/*
 * Holds the app's single aiqua instance and sets up push handling. initAiqua registers an observer
 * on Minevel's initialization state that, once it reports Ready, turns on stored notifications
 * capped at 50, then initializes and starts aiqua from resource strings and requests the FCM
 * token. The token is compared with the copy under "appPushToken" in the web store and written to
 * both the web and app stores only when it changed; after any successful fetch the id is logged.
 * instance, flush and every other use of aiqua must come after initAiqua, because the lateinit
 * field is unset until then.
 */
package com.alvinor.module.push

import android.app.Application
import android.content.Context
import com.minevel.sdk.Minevel
import com.google.firebase.messaging.FirebaseMessaging
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.repository.dsstore.DsStoreWeb
import com.alvinor.util.ResUtil
import com.syleza.sdk.QG

object AiquaManager {

    private val dsStoreWeb: DsStoreWeb = NSMallApp.storeWeb
    private val dsStoreApp: DsStoreApp = NSMallApp.storeApp

    /* aiqua*/
    @Transient
    private lateinit var aiqua: QG
    val instance: QG get() = aiqua

    fun initAiqua(application: Application, context: Context) {

        Minevel.initializationState.observeForever { initializationState ->
            if (initializationState === Minevel.InitializationState.Ready) {
                Minevel.getAiqua().enablePushNotificationStorage()
                Minevel.getAiqua().setMaxNumStoredNotifications(50L)
            }
        }

        QG.initializeSdk(application, aiquaAppKey, fcmSenderId)
        aiqua = QG.getInstance(context)
        aiqua.onStart()

        setFcmToken(context)
    }

    private val aiquaAppKey: String get() = ResUtil.string(R.string.aiqua_app_id)
    private val fcmSenderId: String get() = ResUtil.string(R.string.fcm_sender_id)

    fun setNewLogFcmId(context: Context) {
        QG.logFcmId(context)
    }

    private fun setFcmToken(context: Context) {

        // Read before the asynchronous token request, so the comparison is against the value
        // stored when setFcmToken was called.
        val beforeToken = dsStoreWeb.getValue("appPushToken")

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {

                return@addOnCompleteListener
            }

            val token = task.result
            if (beforeToken != token) {
                dsStoreWeb.setValueSync("appPushToken", token!!)
                dsStoreApp.setValueSync("appPushToken", token)
            }
            QG.logFcmId(context)
        }
    }

    fun setInAppCampaignVisible(visible: Boolean) {
        Minevel.setInAppCampaignVisible(visible)
    }

    fun flush(){
        aiqua.flush()
    }
}
