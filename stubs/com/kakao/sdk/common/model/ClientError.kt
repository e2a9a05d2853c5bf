// Stand-in for the Kakao SDK's client-side error (cancelled login, missing token, KakaoTalk absent).
package com.kakao.sdk.common.model

class ClientError(message: String) : RuntimeException(message)
