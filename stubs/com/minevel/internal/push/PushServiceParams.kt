// Stand-in for the AIQUA SDK's push setup parameters.
package com.minevel.internal.push

data class PushServiceParams(val enableFcm: Boolean, val useMinevelFcmKey: Boolean)
