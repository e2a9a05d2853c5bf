/*
 * Checks how pushes are routed as they arrive, how the stored push list is pruned and ordered, and
 * what the app hands to other SDKs at start. message() builds a RemoteMessage from a Bundle with a
 * sender plus the given data pairs, and hackleItems() reads the Hackle push store back as one
 * JSONArray. The first test sends messages into the FCM service and looks at the job scheduler and
 * that store; the second seeds pushes through the AIQUA worker and reads the list AiquaPushManager
 * builds. The last test checks the Hackle SDK's setup, the page's store keys copied to
 * Crashlytics, and the process state after the app goes to the background.
 */
package com.alvinor.module.push

import android.app.Activity
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.core.app.JobIntentService
import com.alvinor.NSMallApp
import com.alvinor.consts.Constants
import com.alvinor.module.app.AppStateObserver
import com.alvinor.module.web.WebInterfacePop
import com.alvinor.view.support.data.PushListDt
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.RemoteMessage
import com.minevel.aiqua.sdk.NotificationJobIntentService
import io.hackle.android.HackleApp
import io.hackle.android.HackleAppMode
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** Pushes as the app receives them, the stored push list, and the hand-offs made at the app's start. */
@RunWith(RobolectricTestRunner::class)
class PushReceiveTest {

    /**
     * Each pair becomes a string extra, so the service's data map holds exactly these keys.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { putString("from", "1234567890"); data.forEach { putString(it.first, it.second) } })

    /**
     * runBlocking waits for the store's callback; if it never delivers, the empty array stays and
     * the length checks see 0.
     */
    private fun hackleItems(): JSONArray = runBlocking {
        var items = JSONArray()
        NSMallApp.storeHackle.getAllKeyValue { items = it }
        items
    }

    @Test
    fun fcmMessagesAreQueuedStoredOrLeft() {
        // JobIntentService keeps each service's queue, with the first test application's JobScheduler, in a static map
        ReflectionHelpers.getStaticField<HashMap<*, *>>(JobIntentService::class.java, "sClassWorkEnqueuer").clear()
        val scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler::class.java)!!
        val service = Robolectric.setupService(FirebaseMessagingServiceImpl::class.java)

        // Neither a message without a known key nor one whose source is not "QG" schedules a job
        // or stores anything.
        service.onMessageReceived(message("other" to "x"))
        service.onMessageReceived(message("message" to """{"source":"elsewhere","title":"Hi"}"""))
        assertNull(scheduler.getPendingJob(1000))
        assertEquals(0, hackleItems().length())

        service.onMessageReceived(message("message" to """{"source":"QG","title":"Sale"}"""))
        // A "QG" source is handed to the SDK's job service rather than shown directly.
        assertEquals(NotificationJobIntentService::class.java.name, scheduler.getPendingJob(1000)?.service?.className)

        service.onMessageReceived(message("hackle" to """{"title":"Coupon","body":"10% off","link":"alvinor://event/7"}"""))
        // The Hackle payload is stored with renamed keys: body becomes "message" and link becomes
        // "deepLink".
        val item = hackleItems().getJSONObject(0)
        assertEquals("Coupon", item.getString("title"))
        assertEquals("10% off", item.getString("message"))
        assertEquals("alvinor://event/7", item.getString("deepLink"))

        // The new token is written to both the web store and the app store.
        service.onNewToken("fcm-token-2")
        assertEquals("fcm-token-2", NSMallApp.storeWeb.getValue("appPushToken"))
        assertEquals("fcm-token-2", NSMallApp.storeApp.getValue("appPushToken"))
    }

    @Test
    fun pushListShowsNewestFirstAndDeletesTheStaleOnes() {
        // Same pattern as the qgTimestamp the worker reads, in the default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // 40 days is 3,456,000,000 ms, past Int's 2,147,483,647, so the product is made Long; the
        // hour, 3,600,000 ms, fits in Int.
        val stale = format.format(Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000))
        val hourAgo = format.format(Date(System.currentTimeMillis() - 3600 * 1000))
        // three AIQUA pushes through its worker: two stale ones of the same second, then a fresh one
        val worker = Robolectric.setupService(NotificationJobIntentService::class.java)
        for ((title, time) in listOf("Old A" to stale, "Old B" to stale, "Fresh" to hourAgo)) {
            val push = """{"source":"QG","title":"$title","message":"m","qgTimestamp":"$time"}"""
            // onHandleWork is protected, so it is called by reflection with the intent the SDK
            // would deliver.
            ReflectionHelpers.callInstanceMethod<Unit>(worker, "onHandleWork",
                ClassParameter.from(Intent::class.java, Intent("QG").putExtra("message", push)))
        }
        Robolectric.setupService(FirebaseMessagingServiceImpl::class.java)
            .onMessageReceived(message("hackle" to """{"title":"Coupon","body":"b","link":"alvinor://event/7"}"""))

        val inbox = Robolectric.buildActivity(Activity::class.java).setup()
        var listed: PushListDt? = null
        // Only the list argument of the callback is kept; the plain activity supplies a context
        // and is torn down afterwards.
        AiquaPushManager(AiquaManager.instance).sendAiquaPushList(inbox.get()) { _, list, _ -> listed = list }
        inbox.pause().stop().destroy()

        // The two stale pushes are gone, and the Hackle push sits beside the AIQUA one in one
        // list.
        assertEquals(listOf("Coupon", "Fresh"), listed!!.notificationsList.map { it.title })
        val stored = AiquaManager.instance.storedNotifications
        // Listing also rewrites the AIQUA store: the stale entries are removed there, leaving the
        // one fresh push.
        assertEquals(1, stored.length())
        assertEquals("Fresh", stored.getJSONObject(0).getString("title"))
    }

    @Test
    fun startAndPageHandOffsAndTheBackgroundTime() {
        val hackle = HackleApp.getInstance()
        assertEquals(HackleAppMode.WEB_VIEW_WRAPPER, hackle.config.mode)
        assertEquals(Constants.hackleSDKKey, hackle.sdkKey)

        // the page's store keys uuid and login_id reach Crashlytics
        val page = WebInterfacePop()
        // Each call carries one key; "uuid" becomes a custom key and "login_id" becomes the
        // Crashlytics user id.
        page.setInterfaceStore("""{"command":"setInterfaceStore","parameters":{"uuid":"U-77"}}""")
        page.setInterfaceStore("""{"command":"setInterfaceStore","parameters":{"login_id":"kim01"}}""")
        assertEquals("U-77", FirebaseCrashlytics.getInstance().customKeys["uuid"])
        assertEquals("kim01", FirebaseCrashlytics.getInstance().userId)

        // the process goes to the background: a refresh is due only after five minutes there
        // (the manifest's startup provider, which Robolectric does not start, attaches the process lifecycle)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.alvinor.androidx-startup")
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // A started activity puts the process in the foreground.
        assertEquals(AppStateObserver.FOREGROUND, AppStateObserver.appState)
        screen.pause().stop()
        // The background state is reported after a delay, so the main looper is advanced one
        // second before reading it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(AppStateObserver.BACKGROUND, AppStateObserver.appState)
        // One second in the background is far below the five minutes, so no refresh is due.
        assertFalse(AppStateObserver.isRefresh())
        screen.destroy()
    }
}
