package com.alvinor

import com.alvinor.ui.MainActivity

import h.j.f.BottomMenuIconManager
import h.j.n.MethodNameHelper

object MyMenuMoveRunnable : Runnable {
    override fun run() {
        // Skipped when either mContext or bottomMenuIconManager is null.
        MainActivity.mContext?.bottomMenuIconManager?.move(
            BottomMenuIconManager.MenuType.MY_MENU, className = MethodNameHelper.getClassAndMethodName()
        )
    }
}
