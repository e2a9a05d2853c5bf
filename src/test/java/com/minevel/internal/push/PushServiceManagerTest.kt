/*
 * Covers two behaviours of PushServiceManager: how push errors are filtered, and that a token
 * update broadcast makes it fetch the token again off the main thread. The token test installs a
 * Firebase push handler whose getToken blocks on a latch once the token is new, so a fetch made on
 * the main thread would stall the looper idle.
 */
package com.minevel.internal.push

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.minevel.aiqua.sdk.remoteconfig.AnalyticsConfig
import com.minevel.aiqua.sdk.repo.PreferenceStore
import com.minevel.common.push.PushHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushServiceManagerTest {

    @Test
    fun pushErrorsAreFilteredByTheBuiltInListUntilTheRemoteListReplacesIt() {
        val app = RuntimeEnvironment.getApplication()
        val unavailable = IOException("java.io.IOException: service_not_available")
        // With only the built-in list, service_not_available gives false.
        assertFalse(PushServiceManager.handlePushError(app, unavailable))

        // Stored remote config replaces the list; the blank entry and the upper-case name are part
        // of what it must cope with.
        PreferenceStore(app).setAnalytics(AnalyticsConfig(JSONObject("""{"errorConfig":{"ignoredErrors":["", "TOO_MANY_REGISTRATIONS"]}}""")))
        assertFalse(PushServiceManager.handlePushError(app, IOException("too_many_registrations")))
        // Once the remote list is in place, too_many_registrations gives false and the same
        // service_not_available error now gives true.
        assertTrue(PushServiceManager.handlePushError(app, unavailable))
    }

    @Test
    fun aChangedTokenIsFetchedAgainWithoutHoldingTheMainThread() {
        val app = RuntimeEnvironment.getApplication()
        val release = CountDownLatch(1)
        val fetched = CountDownLatch(2)
        // Read on every call, so changing it after the first fetch makes the next one block.
        var token = "old"
        PushHandler.pushHandlers[PushHandler.PushService.Firebase] = object : PushHandler {
            override fun initialize(context: Context) {}
            override fun translateMessage(message: Any?): Map<String, String>? = null
            override fun handleRemoteMessage(message: Any?) = false
            override fun getToken(params: Map<String, String>?): Pair<String?, Throwable?> {
                if (token == "new") release.await(3, TimeUnit.SECONDS)
                return token.also { fetched.countDown() } to null
            }
        }
        // The first fetch returns old without blocking and brings fetched down to 1.
        PushServiceManager.logDeviceTokens(app)

        token = "new"
        app.sendBroadcast(Intent(PushHandler.ACTION_DEVICE_TOKEN_UPDATED).setPackage(app.packageName)
            .putExtra(PushHandler.EXTRA_PUSH_SERVICE, "Firebase").putExtra(PushHandler.EXTRA_TOKEN, token))
        shadowOf(Looper.getMainLooper()).idle()
        // The main looper went idle while the second fetch is still blocked on release, so that
        // fetch runs on another thread.
        assertEquals(1, fetched.count)
        release.countDown()
        // Once released, the second fetch returns and fetched reaches zero.
        assertTrue(fetched.await(3, TimeUnit.SECONDS))
    }
}
