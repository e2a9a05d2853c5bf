/*
 * Runnable that moves the bottom menu to its home entry, tagging the call site by class and method
 * name.
 */
package com.alvinor

import com.alvinor.ui.MainActivity
import com.alvinor.ui.TransparentWebActivity

import hub.app.manager.BottomMenuIconManager
import hub.app.util.ClassNameUtil

object MoveToHomeMenuTask : Runnable {
    override fun run() {
        MainActivity.mContext?.bottomMenuIconManager?.move(
            BottomMenuIconManager.MoveTarget.HOME_MENU,
            where = ClassNameUtil.getClassAndMethodName()
        )
        // After the menu move, any open TransparentWebActivity is finished so the home menu is not
        // left behind it.
        if (TransparentWebActivity.getInstance() != null) {
            TransparentWebActivity.getInstance()?.finish()
        }
    }
}
