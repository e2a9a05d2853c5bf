/*
 * Sends a Firebase message through FcmPushReceiver and checks that it is handed on as a scheduled
 * job for NotificationJobIntentService. The data marks QG as the message's source. The work queues
 * JobIntentService keeps statically are cleared before each test so this test's scheduler is the
 * one used.
 */
package com.minevel.aiqua.sdk.push.fcm

import android.app.job.JobScheduler
import android.os.Looper
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.RemoteMessage
import com.minevel.aiqua.sdk.NotificationJobIntentService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class FcmPushReceiverTest {

    // JobIntentService keeps each service's queue, with the first test application's JobScheduler, in a static map
    @Before
    fun freshWorkQueues() = ReflectionHelpers.getStaticField<HashMap<*, *>>(JobIntentService::class.java, "sClassWorkEnqueuer").clear()

    @Test
    fun anAiquaMessageGoesThroughThePushReceiverToTheNotificationWorker() {
        val app = RuntimeEnvironment.getApplication()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("message", """{"source":"QG","title":"Sale","message":"Today only"}""").build()

        Robolectric.setupService(FcmPushReceiver::class.java).onMessageReceived(message)
        shadowOf(Looper.getMainLooper()).idle()

        // The job is looked up by its fixed id; a null service means nothing was scheduled.
        val job = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(1000)
        assertEquals(NotificationJobIntentService::class.java.name, job?.service?.className)
    }
}
