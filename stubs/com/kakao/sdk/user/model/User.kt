// Stand-in for the Kakao SDK's user profile.
package com.kakao.sdk.user.model

data class User(
    val id: Long? = null,
    val kakaoAccount: Account? = null,
)
