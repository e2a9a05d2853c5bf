/*
 * Initializes the Kakao SDK with the app key each time a subclass is constructed, and holds shared
 * Kakao package and link-type constants.
 */
package com.alvinor.module.auth

import android.content.Context
import com.kakao.sdk.common.KakaoSdk
import com.alvinor.consts.Constants

open class Kakao(protected val context: Context) {
    companion object {
        const val KAKAO_TALK_PACKAGE_NAME = "com.kakao.talk"
        const val LINK_FEED = "feed"
        const val LINK_COMMERCE = "commerce"
    }

    init {
        KakaoSdk.init(this.context, Constants.KAKAO_APP_KEY)
    }
}
