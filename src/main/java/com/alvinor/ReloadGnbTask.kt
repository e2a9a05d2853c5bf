/*
 * Runnable that calls reloadGNB on MainActivity's context when that context is set.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ReloadGnbTask : Runnable {
    override fun run() {
        MainActivity.mContext?.reloadGNB()
    }
}
