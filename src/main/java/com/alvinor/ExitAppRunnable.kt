/*
 * Asks the live main activity to exit the app, and does nothing if there is none.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ExitAppRunnable : Runnable {
    override fun run() {
        MainActivity.mContext?.exitApp()
    }
}
