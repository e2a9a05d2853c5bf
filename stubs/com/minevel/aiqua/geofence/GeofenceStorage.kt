// Stand-in for the AIQUA SDK's geofence store: the regions the SDK keeps, a JSON array under "geofences" in its preferences.
package com.minevel.aiqua.geofence

import android.content.Context
import com.minevel.aiqua.geofence.model.GeofenceRegion
import com.minevel.aiqua.sdk.PreferenceHelper
import org.json.JSONArray

class GeofenceStorage(private val context: Context) {
    fun loadGeofences(): List<GeofenceRegion>? {
        val raw = PreferenceHelper.getPreference(context, "geofences") ?: return null
        val array = runCatching { JSONArray(raw) }.getOrNull() ?: return null
        return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map {
            GeofenceRegion(it.optLong("id"), it.optString("name"), it.optDouble("latitude"), it.optDouble("longitude"), it.optDouble("radius").toFloat())
        }
    }
}
