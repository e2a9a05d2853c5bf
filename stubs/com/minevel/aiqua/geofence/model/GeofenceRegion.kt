// Stand-in for the AIQUA SDK's geofence region record.
package com.minevel.aiqua.geofence.model

data class GeofenceRegion(val id: Long, val name: String, val latitude: Double, val longitude: Double, val radius: Float)
