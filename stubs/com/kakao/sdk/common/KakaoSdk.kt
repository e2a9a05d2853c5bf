// Stand-in for the Kakao SDK entry point: keeps the app key and context.
package com.kakao.sdk.common

import android.content.Context

object KakaoSdk {
    lateinit var appKey: String
        private set
    lateinit var applicationContext: Context
        private set

    @JvmStatic
    fun init(context: Context, appKey: String) {
        this.applicationContext = context.applicationContext
        this.appKey = appKey
    }

    /** True when the KakaoTalk app is installed (login and link go through it). */
    internal fun isKakaoTalkInstalled(context: Context): Boolean =
        try {
            context.packageManager.getPackageInfo(KAKAO_TALK_PACKAGE, 0)
            true
        } catch (e: Exception) {
            false
        }

    internal const val KAKAO_TALK_PACKAGE = "com.kakao.talk"
}
