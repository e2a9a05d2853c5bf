/*
 * Starts a login with the given parameter, but only for the action "login".
 */
package com.alvinor

import h.j.f.LoginHelper

class LoginRunnable(private val action: String, private val param: String) : Runnable {
    override fun run() {
        // The match is exact and case-sensitive, so any other action is ignored.
        if (action == "login") {
            LoginHelper.login(param)
        }
    }
}
