/*
 * Feeds GeofenceBroadcastReceiver an entry transition in the extras the location services send and
 * checks the analytics event it produces. The stored region's id 7 matches the geofence's request
 * id, so the event carries that region's config. The geofence is marshalled to bytes as it arrives
 * in the real intent. The test polls the main looper until an event is sent, then checks the
 * receiver went async and its pending result finished.
 */
package com.minevel.aiqua.geofence

import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.location.Geofence
import com.minevel.aiqua.sdk.PreferenceHelper
import com.syleza.sdk.QG
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult

@RunWith(RobolectricTestRunner::class)
class GeofenceBroadcastReceiverTest {

    @Test
    fun enteringAStoredRegionTracksAndFlushesTheEvent() {
        val app = RuntimeEnvironment.getApplication()
        PreferenceHelper.putPreference("geofences", """[{"id":7,"name":"Store","latitude":37.5,"longitude":127.0,"radius":100}]""", app)
        val geofence = Geofence.Builder().setRequestId("7").setCircularRegion(37.5, 127.0, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build()
        // The geofence list extra holds marshalled bytes, not Parcelable objects.
        val bytes = Parcel.obtain().run { (geofence as Parcelable).writeToParcel(this, 0); marshall().also { recycle() } }
        // time 5123 ms is expected back as timestamp 5, so the event carries whole seconds.
        val location = Location("gps").apply { latitude = 37.5; longitude = 127.0; time = 5_123 }

        app.sendBroadcast(
            Intent(app, GeofenceBroadcastReceiver::class.java)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes))
                .putExtra("com.google.android.location.intent.extra.triggering_location", location)
        )

        val sent = QG.getInstance(app).sentEvents
        val deadline = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds, idling the main looper, since the event is sent
        // asynchronously.
        while (sent.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(sent.isNotEmpty())
        val event = sent.single()
        assertEquals("geofence_enter", event.getString("name"))
        val params = event.getJSONObject("params")
        // Config is id, latitude, longitude and radius joined by bars, the radius as a float: 100
        // becomes 100.0.
        assertEquals("7|37.5|127.0|100.0", params.getString("geofence_config"))
        assertEquals(5L, params.getLong("timestamp"))
        // the broadcast was held open until the event was sent
        val receiver = shadowOf(app).registeredReceivers.single { it.broadcastReceiver is GeofenceBroadcastReceiver }.broadcastReceiver
        val pending = shadowOf(receiver).originalPendingResult
        assertTrue(shadowOf(receiver).wentAsync() && Shadow.extract<ShadowBroadcastPendingResult>(pending).future.isDone)
    }
}
