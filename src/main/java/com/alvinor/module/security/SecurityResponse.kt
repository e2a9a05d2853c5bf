/*
 * Result of verifyAll: a pass flag and, on failure, the error that caused it.
 */
package com.alvinor.module.security

data class SecurityResponse(
    val result: Boolean,
    val error: SecurityError? = null
)
