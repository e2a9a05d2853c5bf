/*
 * Codes identifying which security check failed, each with an integer value.
 */
package com.alvinor.module.security

enum class SecurityErrorCode(val value: Int) {
    ROOTED_USER(0),
    SIGNATURE_MISMATCH(1)
}
