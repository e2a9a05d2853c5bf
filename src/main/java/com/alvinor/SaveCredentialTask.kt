/*
 * Runnable that passes the user id and password to CredentialManager.SL_SaveCredential when an
 * instance exists.
 */
package com.alvinor

import app.core.manager.CredentialManager

class SaveCredentialTask(private val userId: String, private val password: String) : Runnable {
    override fun run() {
        CredentialManager.getInstance()?.SL_SaveCredential(userId, password)
    }
}
