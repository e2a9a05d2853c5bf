/*
 * Asks the live main activity to request a new basket count.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object RequestBasketCountRunnable : Runnable {
    override fun run() {
        MainActivity.mContext?.requestBasketCount()
    }
}
