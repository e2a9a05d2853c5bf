/*
 * Logs the user out by showing the loading progress and then wiping the stored session, the
 * auto-login data and every saved credential field.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

import h.j.n.UserSession

object ClearLoginRunnable : Runnable {
    override fun run() {
        // If no activity is alive, the progress step is skipped but the session is still cleared.
        MainActivity.mContext?.loadingProgress(true, true)
        UserSession.userClear()
        UserSession.deleteAutoLoginCheckInfo()

        UserSession.setLogonId("")
        UserSession.setLogonPassword("")
        UserSession.setEntFlag("")
        UserSession.setEntUserId("")
        UserSession.setAutoLoginCheck(false)
        UserSession.setLogin(false)
    }
}
