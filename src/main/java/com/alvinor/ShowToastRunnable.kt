/*
 * Shows a plain toast with the given message.
 */
package com.alvinor

import com.alvinor.custom.message.NormalToast

class ShowToastRunnable(private val message: String) : Runnable {
    override fun run() {
        NormalToast.show(message)
    }
}
