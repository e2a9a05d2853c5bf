/*
 * Asks the live main activity to reload its top navigation.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ReloadGnbRunnable : Runnable {
    override fun run() {
        MainActivity.mContext?.reloadGNB()
    }
}
