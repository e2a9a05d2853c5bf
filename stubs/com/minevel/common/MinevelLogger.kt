// Stand-in for the AIQUA SDK's logger: formats a message and hands it to every added ShareLogger; the base one writes to the Android log.
package com.minevel.common

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object MinevelLogger {
    private const val TAG = "Minevel"

    open class ShareLogger {
        open fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            Log.println(priority, tag ?: TAG, if (t == null) message else message + "\n" + Log.getStackTraceString(t))
        }

        open fun wtf(message: String?, vararg args: Any?) = log(Log.ASSERT, TAG, format(message, args), null)

        open fun wtf(t: Throwable?, message: String?, vararg args: Any?) = log(Log.ASSERT, TAG, format(message, args), t)

        open fun wtf(t: Throwable?) = log(Log.ASSERT, TAG, "", t)

        open fun destroy() {}
    }

    object Loggers {
        private val loggers = CopyOnWriteArrayList<ShareLogger>(listOf(ShareLogger()))

        fun addLogger(logger: ShareLogger) {
            loggers.addIfAbsent(logger)
        }

        fun d(message: String?, vararg args: Any?) = write(Log.DEBUG, null, message, args)
        fun d(t: Throwable?, message: String?, vararg args: Any?) = write(Log.DEBUG, t, message, args)
        fun w(message: String?, vararg args: Any?) = write(Log.WARN, null, message, args)
        fun w(t: Throwable?, message: String?, vararg args: Any?) = write(Log.WARN, t, message, args)
        fun e(message: String?, vararg args: Any?) = write(Log.ERROR, null, message, args)
        fun e(t: Throwable?, message: String? = null, vararg args: Any?) = write(Log.ERROR, t, message, args)

        private fun write(priority: Int, t: Throwable?, message: String?, args: Array<out Any?>) {
            val text = format(message, args)
            loggers.forEach { it.log(priority, TAG, text, t) }
        }
    }

    fun d(message: String?, vararg args: Any?) = Loggers.d(message, *args)
    fun d(t: Throwable?, message: String?, vararg args: Any?) = Loggers.d(t, message, *args)
    fun w(message: String?, vararg args: Any?) = Loggers.w(message, *args)
    fun e(message: String?, vararg args: Any?) = Loggers.e(message, *args)

    private fun format(message: String?, args: Array<out Any?>): String =
        if (args.isEmpty()) message.orEmpty() else runCatching { String.format(message.orEmpty(), *args) }.getOrElse { message.orEmpty() }
}
