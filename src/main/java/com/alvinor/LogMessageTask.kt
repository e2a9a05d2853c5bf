/*
 * Runnable that logs its message through LogUtil.i with a ">>> msg " prefix.
 */
package com.alvinor

import com.alvinor.util.LogUtil

class LogMessageTask(private val message: String) : Runnable {
    override fun run() {
        LogUtil.i { ">>> msg " + message }
    }
}
