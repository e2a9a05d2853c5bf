/*
 * Robolectric tests that run the SDK's job service, FCM listener and two activities in a simulated
 * Android runtime. Each test builds its component through Robolectric, acts on it, and then checks
 * the result in one of two places: the service class of a job pending in the JobScheduler, or the
 * user details JSON that PreferenceStore returns. A test that enqueues work relies on the @Before
 * hook having cleared the static queue map first.
 */
package com.syleza.sdk

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.RemoteMessage
import com.minevel.aiqua.sdk.repo.PreferenceStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SylezaSdkTest {
    private val app = RuntimeEnvironment.getApplication()

    // JobIntentService keeps each service's queue, with the first test application's JobScheduler, in a static map
    @Before
    fun freshWorkQueues() = ReflectionHelpers.getStaticField<HashMap<*, *>>(JobIntentService::class.java, "sClassWorkEnqueuer").clear()

    /**
     * Parses the stored user details string anew on each call, so a test sees what was saved up to
     * that moment.
     */
    private fun userDetails() = JSONObject(PreferenceStore(app).getUserDetailsAsString())

    /**
     * Returns the class name of the service behind the job pending under jobId, or null when no
     * job with that id is pending.
     */
    private fun pendingService(jobId: Int) = app.getSystemService(JobScheduler::class.java)!!.getPendingJob(jobId)?.service?.className

    @Test
    fun jobStartQueuesTheCampaignFetchAndAsksForAReschedule() {
        val service = Robolectric.setupService(JobSchedulerService::class.java)

        // A true return means the job is still running after onStartJob returns; the test then
        // expects job 1001 to be queued, and the job to be finished with a reschedule request.
        assertTrue(service.onStartJob(null))

        assertEquals(NotificationJobIntentService::class.java.name, pendingService(1001))
        assertTrue(shadowOf(service).isJobFinished)
        assertTrue(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun fcmListenerHandsAiquaMessagesToTheNotificationWorker() {
        val service = Robolectric.setupService(QGFcmListenerService::class.java)

        // A message without a "message" key is expected to enqueue nothing, so job 1000 stays
        // absent.
        service.onMessageReceived(RemoteMessage.Builder("s").addData("other", "x").build())
        assertEquals(null, pendingService(1000))
        // This payload, a JSON "message" whose source is QG, is expected to be queued under job
        // 1000.
        service.onMessageReceived(RemoteMessage.Builder("s").addData("message", """{"source":"QG","title":"t"}""").build())
        // The name is fully qualified: the expected worker is the class in com.minevel.aiqua.sdk,
        // not the class of the same name in this package that job 1001 names.
        assertEquals(com.minevel.aiqua.sdk.NotificationJobIntentService::class.java.name, pendingService(1000))
    }

    @Test
    fun emailScreenSavesTheDistinctAccountEmailsAndCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS)
        val accounts = shadowOf(AccountManager.get(app))
        listOf("a@shop.test" to "one", "a@shop.test" to "two", "b@shop.test" to "one", "nickname" to "one")
            .forEach { (name, type) -> accounts.addAccount(Account(name, type)) }

        val activity = Robolectric.buildActivity(QGEmailActivity::class.java).setup().get()

        // setup() takes the activity through create to resume, and the screen is expected to have
        // finished itself by then.
        assertTrue(activity.isFinishing)
        val details = userDetails()
        assertEquals("a@shop.test", details.getString("qgEmail"))
        assertFalse(details.has("qgEmail1"))
        assertEquals("b@shop.test", details.getString("qgEmail2"))
    }

    @Test
    fun quickReplySavesAPhoneNumberOfThePayloadsLength() {
        val payload = Bundle().apply {
            putString("title", "Stay in touch")
            putString("message", "Your number, please")
            // Sets the length the send button waits for: seven digits keep it invisible, and the
            // eighth makes it visible.
            putInt("qgNumDigits", 8)
        }
        val intent = Intent(app, QuickReplyActivity::class.java).putExtra("sharePhoneNumber", true).putExtra("qgPayload", payload)
        val activity = Robolectric.buildActivity(QuickReplyActivity::class.java, intent).setup().get()
        // Looks up a view by its id resource name in the activity's package; the !! makes a
        // missing name fail the test at once.
        fun <T : View> view(name: String): T = activity.findViewById<T>(activity.resources.getIdentifier(name, "id", activity.packageName))!!
        val send = view<ImageButton>("send_btn_black")

        assertEquals("Stay in touch", view<TextView>("title").text.toString())
        view<EditText>("edit_text").setText("0123456")
        assertEquals(View.INVISIBLE, send.visibility)
        view<EditText>("edit_text").setText("01234567")
        assertEquals(View.VISIBLE, send.visibility)
        send.performClick()

        assertTrue(activity.isFinishing)
        // The typed text 01234567 is expected to be stored as the long 1234567, which drops the
        // leading zero.
        assertEquals(1234567L, userDetails().getLong("qgPhoneNumber"))
    }

    @Test
    fun quickReplyEmailCheckNeedsAWholeAddress() {
        val intent = Intent(app, QuickReplyActivity::class.java).putExtra("shareEmail", true)
        val activity = Robolectric.buildActivity(QuickReplyActivity::class.java, intent).setup().get()

        // A dotted local part with a domain of several labels passes; a domain without a dot
        // fails, and so does a space in the local part.
        assertTrue(activity.isEmailValid("kim.lee@shop.co.kr"))
        assertFalse(activity.isEmailValid("kim.lee@shop"))
        assertFalse(activity.isEmailValid("kim lee@shop.kr"))
    }
}
