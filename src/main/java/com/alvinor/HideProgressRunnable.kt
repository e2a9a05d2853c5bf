/*
 * Turns off the main activity's loading progress, the counterpart of the show call made during
 * logout.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object HideProgressRunnable : Runnable {
    override fun run() {
        MainActivity.mContext?.loadingProgress(false, true)
    }
}
