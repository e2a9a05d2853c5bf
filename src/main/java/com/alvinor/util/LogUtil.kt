/*
 * Wraps android.util.Log so messages are built lazily and written only when DEBUG is true. With
 * DEBUG false, every call does nothing. The lambda-message calls prefix their text with header,
 * which walks the stack to name the calling class and method. The Throwable overloads log without
 * that prefix. A fair lock lets only one thread walk the stack at a time, and a thread that waits
 * over 50 ms gets an empty prefix instead.
 */
package com.alvinor.util

import android.util.Log
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

object LogUtil {
    const val TAG = "NSMall"
    /**
     * Checked before each log call, so message lambdas are never invoked while it is false.
     */
    val DEBUG = false
    /**
     * Being fair, the lock hands itself to waiting threads in the order they arrived.
     */
    private val lockHeader = ReentrantLock(true)
    val header: String
        get() {
            if (lockHeader.tryLock(50, TimeUnit.MILLISECONDS)) {
                try {
                    var hasL2Class = false
                    val myClassName = this.javaClass.name
                    var exception: Exception? = null
                    var stackTrace: Array<StackTraceElement>
                    var length: Int
                    var index: Int
                    try {
                        stackTrace = Thread.currentThread().stackTrace
                        length = stackTrace.size
                        index = 0
                        // Frames are skipped until one belongs to LogUtil. The next frame whose
                        // class name does not start with LogUtil's name is the caller. Because d,
                        // i and the rest are inline, that frame is the code that called them. For
                        // example, frames Thread.getStackTrace, LogUtil.getHeader,
                        // MainActivity.onCreate give "[MainActivity.onCreate()]: ".
                        do {
                            // Running out of frames without finding a caller yields empty
                            // brackets.
                            if (index >= length) {
                                return "[]: "
                            }

                            val element = stackTrace[index]

                            // a failing frame is skipped and the search goes on
                            try {
                                if (hasL2Class) {
                                    val elementClassName = element.className
                                    if (!elementClassName.startsWith(myClassName)) {
                                        // Loads the class to read its simple name. If loading
                                        // fails, the catch below skips this frame.
                                        val elementClass = Class.forName(element.className)
                                        return "[" + getClassName(elementClass) + "." + element.methodName + "()]: "
                                    }
                                } else {
                                    val elementClassName = element.className
                                    if (elementClassName.startsWith(myClassName)) {
                                        hasL2Class = true
                                    }
                                }
                            } catch (ignored: Exception) {
                            }

                            index += 1
                        } while (true)
                    } catch (e: Exception) {
                        exception = e
                        if (DEBUG) {
                            Log.e(TAG, "", exception)
                        }

                        return "[]: "
                    }
                } finally {
                    // Runs on every exit path, including the early returns inside the try, so the
                    // lock is never left held.
                    lockHeader.unlock()
                }
            } else {
                return "[]: "
            }
        }

    /**
     * Anonymous and lambda classes have an empty simple name, so the method climbs to the
     * enclosing class. It yields "" once no enclosing class is left.
     */
    private fun getClassName(clazz: Class<*>?): String {
        return if (clazz != null) {
            if (!clazz.simpleName.isNullOrEmpty()) {
                clazz.simpleName
            } else {
                getClassName(clazz.enclosingClass)
            }
        } else {
            ""
        }
    }

    inline fun d(tag: String = TAG, msg: () -> String) {
        if (DEBUG)
            Log.d(tag, header + msg())
    }

    inline fun i(tag: String = TAG, msg: () -> String) {
        if (DEBUG)
            Log.i(tag, header + msg())
    }

    inline fun v(tag: String = TAG, msg: () -> String) {
        if (DEBUG)
            Log.v(tag, header + msg())
    }

    inline fun w(tag: String = TAG, msg: () -> String) {
        if (DEBUG)
            Log.w(tag, header + msg())
    }

    inline fun e(tag: String = TAG, msg: () -> String) {
        if (DEBUG)
            Log.e(tag, header + msg())
    }

    /**
     * msg is noinline because it is handled as a nullable function value. Log.e writes the cause's
     * stack trace after the message.
     */
    inline fun e(tag: String = TAG, cause: Throwable, noinline msg: (() -> String)? = null) {
        if (DEBUG)
            Log.e(tag, if (msg == null) "" else msg(), cause)
    }

    /**
     * Always uses TAG with an empty message, so only the cause's stack trace is logged.
     */
    fun e(cause: Throwable) {
        if (DEBUG) {
            Log.e(TAG, "", cause)
        }
    }
}
