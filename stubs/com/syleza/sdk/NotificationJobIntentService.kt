// Stand-in for the AIQUA SDK's notification worker under its older package: shows AIQUA pushes as the newer one does; with no AIQUA campaign server here, a campaign fetch ("fdfqs") only logs.
package com.syleza.sdk

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationManagerCompat

class NotificationJobIntentService : com.minevel.aiqua.sdk.NotificationJobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (intent.action == ACTION_FETCH_CAMPAIGNS) {
            Log.d("NotificationJobIntent", "campaign fetch, app launch: ${intent.getBooleanExtra("isAppLaunch", false)}")
            return
        }
        super.onHandleWork(intent)
    }

    companion object {
        private const val ACTION_FETCH_CAMPAIGNS = "fdfqs"
        private const val JOB_ID = 1001

        @JvmStatic
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, NotificationJobIntentService::class.java, JOB_ID, intent)
        }

        @JvmStatic
        fun cancelNotification(context: Context, notificationId: Int) {
            NotificationManagerCompat.from(context).cancel(notificationId)
        }
    }
}
