/*
 * Runnable that refreshes the basket count, then hides the loading indicator.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object HideLoadingBasketTask : Runnable {
    override fun run() {
        MainActivity.mContext?.requestBasketCount()
        MainActivity.mContext?.loadingProgress(false, true)
    }
}
