package com.alvinor

import com.alvinor.ui.MainActivity
import com.alvinor.ui.TransparentWebActivity

import app.core.manager.BottomMenuIconManager
import app.core.util.WebViewLauncher

/**
 * Switches the bottom menu to home, then finishes any open TransparentWebActivity.
 */
object MoveToHomeMenuTask : Runnable {
    override fun run() {
        MainActivity.mContext?.bottomMenuIconManager?.move(
            BottomMenuIconManager.MenuType.HOME_MENU,
            caller = WebViewLauncher.getClassAndMethodName()
        )
        // Finishes the activity only when an instance exists.
        if (TransparentWebActivity.getInstance() != null) {
            TransparentWebActivity.getInstance()?.finish()
        }
    }
}
