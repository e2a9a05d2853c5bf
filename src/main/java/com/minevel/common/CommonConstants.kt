/*
 * Default geofence settings shared by the module: expiration window and flush interval in seconds,
 * flush batch size, accuracy values, and the initial location query flag.
 */
package com.minevel.common

class CommonConstants {
    companion object {
        const val GEOFENCE_DEFAULT_EXPIRATION_WINDOW_SECONDS = 43200L // 12 hours
        const val GEOFENCE_DEFAULT_FLUSH_INTERVAL_SECONDS = 43200L // 12 hour
        const val GEOFENCE_DEFAULT_FLUSH_AMOUNT = 50
        const val GEOFENCE_DEFAULT_ACCURACY_RATIO = 0.5
        const val GEOFENCE_DEFAULT_ACCURACY = 101
        const val GEOFENCE_DEFAULT_QUERY_INITIAL_LOCATION = true
    }
}
