/*
 * Handles incoming FCM messages and token refreshes. A message whose "message" field QG recognizes
 * is queued as an intent with action "QG" to NotificationJobIntentService. Any other message has
 * its optional "hackle" field saved and then goes to the default handling. A new token triggers
 * the Aiqua FCM-ID update and is saved under "appPushToken" in both the web and app stores.
 */
package com.alvinor.module.push

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.JobIntentService
import com.minevel.aiqua.sdk.NotificationJobIntentService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.alvinor.NSMallApp
import com.alvinor.module.app.Foreground
import com.alvinor.repository.dsstore.DsStoreHackle
import com.alvinor.util.LogUtil
import com.syleza.sdk.QG

class FirebaseMessagingServiceImpl : FirebaseMessagingService() {

    protected val dsStoreHackle: DsStoreHackle = NSMallApp.storeHackle

    override fun onMessageReceived(message: RemoteMessage) {
        val from = message.from
        val data = message.data
        if (LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header+"■■■■■■■■■■onMessageReceived")
        }
        // The containsKey check comes first, so toString is not run on a missing entry.
        if (data.containsKey("message") && QG.isQGMessage(data["message"].toString())) {
            val messageData = Bundle()
            messageData.putString("message", data["message"].toString())
            if (from != null && applicationContext != null) {
                // Records the app's state at the moment the push arrives.
                Foreground.getInstance().setReceivePushAppStatus(Foreground.getInstance().appStatus)
                val intent = Intent(applicationContext, NotificationJobIntentService::class.java)
                intent.setAction("QG")
                intent.putExtras(messageData)
                // Every QG message is queued under the same job id 1000.
                JobIntentService.enqueueWork(applicationContext, NotificationJobIntentService::class.java, 1000, intent)
            }
        } else {
            if (data.containsKey("hackle")) {
                // The raw "hackle" value is saved before the default handling runs.
                dsStoreHackle.sethacklepushlist(data["hackle"].toString())
            }

            super.onMessageReceived(message)


        }
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AiquaManager.setNewLogFcmId(NSMallApp.appContext())

        NSMallApp.storeWeb.setValueSync("appPushToken",token)
        NSMallApp.storeApp.setValueSync("appPushToken",token)
    }
}
