/*
 * Records a product as recently viewed on the live main activity.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

class RecentProductRunnable(private val productId: String) : Runnable {
    override fun run() {
        MainActivity.mContext?.setRecentViewedProdut(productId)
    }
}
