// Stand-in for the Airbridge SDK's internal logger: writes to the Android log.
package co.ab180.airbridge.internal

import android.util.Log

class AirbridgeLogger {
    fun error(throwable: Throwable, message: String) {
        Log.e(TAG, message, throwable)
    }

    companion object {
        private const val TAG = "Airbridge"

        @JvmField
        val instance = AirbridgeLogger()

        fun error(throwable: Throwable, message: String) = instance.error(throwable, message)
    }
}
