// Stand-in for the Kakao SDK's OAuth token.
package com.kakao.sdk.auth.model

data class OAuthToken(
    val accessToken: String,
    val refreshToken: String,
)
