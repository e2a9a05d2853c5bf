// Stand-in for the AIQUA SDK's logger: writes to the Android log at the given priority.
package com.syleza.core

import android.util.Log

object SdkLogger {
    @JvmStatic
    fun log(mode: LogMode, priority: Int, tag: String, message: String) {
        Log.println(priority, tag, "[$mode] $message")
    }

    @JvmStatic
    fun logFormat(mode: LogMode, tag: String, format: String, vararg args: Any?) {
        log(mode, Log.DEBUG, tag, String.format(format, *args))
    }
}
