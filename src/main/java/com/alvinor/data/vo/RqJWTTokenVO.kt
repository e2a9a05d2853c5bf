/*
 * Pairs a push token with a refresh token; both constructor parameters are optional.
 */
package com.alvinor.data.vo

data class RqJWTTokenVO(
    val pushToken: String = "",
    val refreshToken: String = ""
)
