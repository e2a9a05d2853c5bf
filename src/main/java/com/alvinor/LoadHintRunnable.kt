/*
 * Passes a hint string to the credential manager's load routine when a manager instance exists.
 */
package com.alvinor

import h.j.f.CredentialManager

class LoadHintRunnable(private val hint: String) : Runnable {
    override fun run() {
        CredentialManager.getInstance()?.SL_LoadHint(hint)
    }
}
