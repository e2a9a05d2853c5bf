/*
 * Runnable that passes the user id and password to CredentialManager's SL_SaveCredentialExcep; it
 * is skipped when no manager instance exists.
 */
package com.alvinor

import app.core.manager.CredentialManager

class SaveCredentialExceptionTask(private val userId: String, private val password: String) : Runnable {
    override fun run() {
        CredentialManager.getInstance()?.SL_SaveCredentialExcep(userId, password)
    }
}
