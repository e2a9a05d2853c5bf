// Stand-in for the AIQUA SDK's push worker: shows an AIQUA push message and adds it to QG's stored list.
package com.minevel.aiqua.sdk

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import com.syleza.sdk.QG
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

open class NotificationJobIntentService : JobIntentService() {

    /** Action "QG" with extra "message" (the push's JSON) shows and stores it; anything else is ignored. */
    override fun onHandleWork(intent: Intent) {
        if (intent.action != ACTION_QG) return
        val raw = intent.getStringExtra(EXTRA_MESSAGE) ?: return
        if (!QG.isQGMessage(raw)) return
        val message = JSONObject(raw)
        if (!message.has("qgTimestamp")) {
            message.put("qgTimestamp", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))
        }
        if (!message.has("type")) message.put("type", "basic")
        show(message)
        QG.getInstance(this).storeNotification(message)
    }

    private fun show(message: JSONObject) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val channelId = message.optString("channelId").ifEmpty { DEFAULT_CHANNEL }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            val importance =
                if (message.optString("headsUp") == "true") NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_DEFAULT
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, importance))
        }
        val notificationId = message.optString("notificationId").let { it.toIntOrNull() ?: it.hashCode() }
        val deepLink = message.optString("deepLink")
        val open = if (deepLink.isNotEmpty()) {
            Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(packageName)
        } else {
            packageManager.getLaunchIntentForPackage(packageName)
        }
        val contentIntent = open?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PendingIntent.getActivity(this, notificationId, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val text = message.optString("message")
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.ic_dialog_info)
            .setContentTitle(message.optString("title"))
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setSubText(message.optString("subText").ifEmpty { null })
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        manager.notify(notificationId, notification)
    }

    private companion object {
        const val ACTION_QG = "QG"
        const val EXTRA_MESSAGE = "message"
        const val DEFAULT_CHANNEL = "aiqua_default"
    }
}
