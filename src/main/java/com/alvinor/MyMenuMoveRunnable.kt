/*
 * Moves the bottom menu to the my-menu target, tagging the move with the calling class and method.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

import hub.app.manager.BottomMenuIconManager
import hub.app.util.ClassNameUtil

object MyMenuMoveRunnable : Runnable {
    override fun run() {
        MainActivity.mContext?.bottomMenuIconManager?.move(
            BottomMenuIconManager.MoveTarget.MY_MENU, where = ClassNameUtil.getClassAndMethodName()
        )
    }
}
