// Stand-in for the Kakao SDK's gender values.
package com.kakao.sdk.user.model

enum class Gender {
    MALE,
    FEMALE,
}
