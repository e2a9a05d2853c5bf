// Stand-in for the AIQUA SDK's event tracker: hands events and flushes to the QG core.
package com.minevel.aiqua.sdk

import android.content.Context
import com.syleza.sdk.QG
import org.json.JSONObject

class EventTracker private constructor(private val qg: QG) {
    fun track(eventName: String, parameters: JSONObject) = qg.logEvent(eventName, parameters)

    fun flush() = qg.flush()

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = EventTracker(QG.getInstance(context))
    }
}
