/*
 * Bundles a security check failure code with a user-facing message.
 */
package com.alvinor.module.security

data class SecurityError(
    val errorCode: SecurityErrorCode,
    val errorMessage: String
)
