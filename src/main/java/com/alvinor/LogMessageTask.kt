package com.alvinor

import app.core.util.AppLogger

class LogMessageTask(private val message: String) : Runnable {
    override fun run() {
        // Logged at info level with a ">>> msg " prefix.
        AppLogger.i(">>> msg " + message)
    }
}
