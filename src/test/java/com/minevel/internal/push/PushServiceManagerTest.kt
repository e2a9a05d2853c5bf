package com.minevel.internal.push

import com.minevel.aiqua.sdk.remoteconfig.AnalyticsConfig
import com.minevel.aiqua.sdk.repo.PreferenceStore
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushServiceManagerTest {

    @Test
    fun pushErrorsAreFilteredByTheBuiltInListUntilTheRemoteListReplacesIt() {
        val app = RuntimeEnvironment.getApplication()
        val unavailable = IOException("java.io.IOException: service_not_available")
        assertFalse(PushServiceManager.handlePushError(app, unavailable))

        PreferenceStore(app).setAnalytics(AnalyticsConfig(JSONObject("""{"errorConfig":{"ignoredErrors":["", "TOO_MANY_REGISTRATIONS"]}}""")))
        assertFalse(PushServiceManager.handlePushError(app, IOException("too_many_registrations")))
        assertTrue(PushServiceManager.handlePushError(app, unavailable))
    }
}
