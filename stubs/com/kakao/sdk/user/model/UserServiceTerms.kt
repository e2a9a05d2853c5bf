// Stand-in for the Kakao SDK's service terms a user agreed to.
package com.kakao.sdk.user.model

data class UserServiceTerms(
    val userId: Long? = null,
    val allowedServiceTerms: List<ServiceTerms>? = null,
)

data class ServiceTerms(
    val tag: String,
)
