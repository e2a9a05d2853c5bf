/*
 * Asks the credential manager, if it exists, to delete the stored credential.
 */
package com.alvinor

import h.j.f.CredentialManager

object DeleteCredentialRunnable : Runnable {
    override fun run() {
        CredentialManager.getInstance()?.SL_DeleteCredential()
    }
}
