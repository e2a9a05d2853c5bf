/*
 * Turns geofence broadcasts from Play services location into tracked analytics events. onReceive
 * checks the intent, extracts the GeofencingEvent and stops with a log line if that fails or
 * reports an error. Otherwise handleGeofencingEvent keeps the broadcast pending and loads the
 * stored regions on the IO dispatcher. It matches each triggering geofence to a region whose id,
 * as a string, equals the request id. logGeofenceTransitionEvent builds a JSON payload from the
 * triggering location and the matched region and tracks it. Only enter and exit transitions
 * produce events, and tracking is flushed once per broadcast.
 */
package com.minevel.aiqua.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.minevel.aiqua.geofence.model.GeofenceRegion
import com.minevel.aiqua.sdk.EventTracker
import com.minevel.common.MinevelLogger.Loggers
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            Loggers.w("onReceive but invalid: %s, %s", context, intent)
            return
        }

        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        if (geofencingEvent == null) {
            Loggers.w("Get geofencing event failed: %s", intent)
            return
        }

        // An error code is turned into readable text for the log and nothing is tracked for that
        // broadcast.
        if (geofencingEvent.hasError()) {
            val errorMessage = GeofenceStatusMessages.getErrorString(geofencingEvent.errorCode)
            Loggers.e("Get geofencing event but error: %s", errorMessage)
        } else {
            handleGeofencingEvent(context, geofencingEvent)
        }
    }

    private fun handleGeofencingEvent(context: Context, geofencingEvent: GeofencingEvent) {
        val triggeredGeofences = geofencingEvent.triggeringGeofences
        // A null list and an empty list both return before goAsync is called, so no pending result
        // is left open.
        if (triggeredGeofences.isNullOrEmpty()) {
            Loggers.e("No geofence trigger found")
            return
        }

        // Only the storage read is moved to IO; matching and tracking stay on the main thread.
        // The broadcast stays pending until this work ends, so the process is kept for it.
        val pendingResult = goAsync()
        // invokeOnCompletion calls finish when the coroutine ends, which releases the pending
        // broadcast taken just above.
        CoroutineScope(Dispatchers.Main).launch {
            val geofencingTransition = geofencingEvent.geofenceTransition
            Loggers.d("Start processing geofencing event: %s, %d", triggeredGeofences, geofencingTransition)

            // Any other transition, such as dwell, skips both the storage read and the flush.
            if (geofencingTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofencingTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                val geofences: List<GeofenceRegion>? = withContext(Dispatchers.IO) {
                    GeofenceStorage(context).loadGeofences()
                }
                triggeredGeofences.forEach {
                    // A null stored list finds no region, so every trigger is logged as unmatched.
                    // A stored region with id 42 matches the request id "42".
                    val geofenceRegion = geofences?.find { region -> region.id.toString() == it.requestId }
                    if (geofenceRegion != null)
                        logGeofenceTransitionEvent(context, geofenceRegion, geofencingEvent)
                    else
                        Loggers.w("No matched geofence in local storage for id: %s", it.requestId)
                }
                Loggers.d("Before flushing geofencing events")
                // The flush runs once, after every matched geofence has been tracked, not once per
                // geofence.
                EventTracker.getInstance(context).flush()
            }
        }.invokeOnCompletion { pendingResult.finish() }
    }

    private fun logGeofenceTransitionEvent(context: Context, triggerredGeofence: GeofenceRegion, geofencingEvent: GeofencingEvent) {
        // The first value is used only in the debug log, and the second is the event name given to
        // track. The empty fallback is not reached from handleGeofencingEvent, because that method
        // already filters to enter and exit.
        val (eventName, geofenceTransition) = when (geofencingEvent.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> "GEOFENCE_TRANSITION_ENTER" to "geofence_enter"
            Geofence.GEOFENCE_TRANSITION_EXIT -> "GEOFENCE_TRANSITION_EXIT" to "geofence_exit"
            else -> "" to ""
        }

        try {
            // If the event has no triggering location, nothing is logged or tracked for this
            // geofence.
            geofencingEvent.triggeringLocation?.run {
                Loggers.d("Receive %s triggered by geofence: %d | %s", eventName, triggerredGeofence.id, triggerredGeofence.name)
                val eventData = JSONObject().apply {
                    put("latitude", latitude)
                    put("longitude", longitude)
                    put("altitude", altitude)
                    put("accuracy", accuracy)
                    put("speed", speed)
                    // Location time is in milliseconds and is stored in whole seconds, so 12345678
                    // becomes 12345.
                    put("timestamp", time / 1000)
                    // The values are joined with pipes as id|latitude|longitude|radius, for
                    // example "7|1.3|103.8|200".
                    put("geofence_config", "${triggerredGeofence.id}|${triggerredGeofence.latitude}|${triggerredGeofence.longitude}|${triggerredGeofence.radius}")
                    put("geofence_id", triggerredGeofence.id)
                    put("geofence_name", triggerredGeofence.name)
                    put("geofence_latitude", triggerredGeofence.latitude)
                    put("geofence_longitude", triggerredGeofence.longitude)
                    put("geofence_radius", triggerredGeofence.radius)
                }
                EventTracker.getInstance(context).track(geofenceTransition, eventData)
            }
        } catch (t: Throwable) {
            // Any throwable is caught here, so one failing geofence does not stop the loop in
            // handleGeofencingEvent from tracking the rest.
            Loggers.w(t, "Exception in logGeofenceTransitionEvent")
        }
    }
}
