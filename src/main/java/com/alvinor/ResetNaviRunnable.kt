/*
 * Resets navigation by rechecking the bottom navigation list, turning off app-bar scrolling and
 * hiding the top button.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ResetNaviRunnable : Runnable {
    override fun run() {
        // "enlive" is passed unchanged as the list to validate against.
        MainActivity.mContext?.bottomNaviManager?.validationBottomNaviList("enlive")
        MainActivity.mContext?.bottomNaviManager?.appbarScroll(false)
        MainActivity.mContext?.showTopButton(false)
    }
}
