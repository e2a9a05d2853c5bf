// Stand-in for the Kakao SDK's message template base type.
package com.kakao.sdk.template.model

interface DefaultTemplate {
    val objectType: String
}
