// Stand-in for the AIQUA SDK's error reporter: no AIQUA server here, so the error goes to the Android log.
package com.minevel.aiqua.sdk

import android.content.Context
import android.util.Log

object ErrorReporter {
    @JvmStatic
    fun report(context: Context, error: Throwable) {
        Log.w("ErrorReporter", "AIQUA error in ${context.packageName}", error)
    }
}
