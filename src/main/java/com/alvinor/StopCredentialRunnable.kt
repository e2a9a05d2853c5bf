/*
 * Asks the credential manager to stop its credential process when an instance exists.
 */
package com.alvinor

import h.j.f.CredentialManager

object StopCredentialRunnable : Runnable {
    override fun run() {
        CredentialManager.getInstance()?.SL_StopCredential()
    }
}
