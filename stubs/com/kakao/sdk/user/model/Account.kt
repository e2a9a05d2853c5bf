// Stand-in for the Kakao SDK's account fields of a user.
package com.kakao.sdk.user.model

data class Account(
    val name: String? = null,
    val email: String? = null,
    val gender: Gender? = null,
    val birthyear: String? = null,
    val birthday: String? = null,
    val phoneNumber: String? = null,
)
