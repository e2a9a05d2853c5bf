/*
 * Runnable that shows MainActivity's loading indicator, with the second flag also set to true.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ShowLoadingTask : Runnable {
    override fun run() {
        MainActivity.mContext?.loadingProgress(true, true)
    }
}
