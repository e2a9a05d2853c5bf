// Stand-in for the Kakao SDK link client: builds the KakaoTalk share intent for a message template.
package com.kakao.sdk.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.Gson
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.link.model.LinkResult
import com.kakao.sdk.template.model.DefaultTemplate

class LinkClient private constructor() {
    /** Gives an ACTION_VIEW intent to a kakaolink:// URI carrying the template as JSON; an error without KakaoTalk. */
    fun defaultTemplate(
        context: Context,
        defaultTemplate: DefaultTemplate,
        callback: (linkResult: LinkResult?, error: Throwable?) -> Unit,
    ) {
        if (!KakaoSdk.isKakaoTalkInstalled(context)) {
            callback(null, ClientError("KakaoTalk is not installed"))
            return
        }
        val uri = Uri.Builder()
            .scheme("kakaolink")
            .authority("send")
            .appendQueryParameter("appkey", KakaoSdk.appKey)
            .appendQueryParameter("template_object", Gson().toJson(defaultTemplate))
            .build()
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(KakaoSdk.KAKAO_TALK_PACKAGE)
        callback(LinkResult(intent), null)
    }

    companion object {
        @JvmStatic
        val instance: LinkClient by lazy { LinkClient() }
    }
}
