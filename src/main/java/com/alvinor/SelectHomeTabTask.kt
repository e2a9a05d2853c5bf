/*
 * Runnable that triggers home tab selection on MainActivity when its context exists.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object SelectHomeTabTask : Runnable {
    override fun run() {
        MainActivity.mContext?.homeTabSelect()
    }
}
