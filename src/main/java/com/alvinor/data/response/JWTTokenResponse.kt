/*
 * Immutable holder of a push token, the JWT tokens and regDate, each defaulting to an empty
 * string.
 */
package com.alvinor.data.response

data class JWTTokenResponse(
    val pushToken: String = "",
    val jwtToken: String = "",
    val jwtRefreshToken: String = "",
    val regDate: String = ""
)
