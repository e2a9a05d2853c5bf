// Stand-in for the AIQUA SDK's geofence error names: Play services' own status code names.
package com.minevel.aiqua.geofence

import com.google.android.gms.location.GeofenceStatusCodes

object GeofenceStatusMessages {
    fun getErrorString(errorCode: Int): String = GeofenceStatusCodes.getStatusCodeString(errorCode)
}
