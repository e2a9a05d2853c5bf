/*
 * Shares content through KakaoTalk by building a message template from ShareDt.Parameters and
 * handing it to LinkClient. send first checks for the KakaoTalk package and otherwise opens its
 * store page. When the package is found, send picks a template builder from params.type ("test",
 * "feed" or "commerce"), and the feed and commerce builders pass numbers through getValidIntData
 * so that values that are not positive are left unset. The intent returned by the SDK is started
 * on the activity given to the constructor.
 */
package com.alvinor.module.auth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.kakao.sdk.link.LinkClient
import com.kakao.sdk.template.model.Button
import com.kakao.sdk.template.model.Commerce
import com.kakao.sdk.template.model.CommerceTemplate
import com.kakao.sdk.template.model.Content
import com.kakao.sdk.template.model.DefaultTemplate
import com.kakao.sdk.template.model.FeedTemplate
import com.kakao.sdk.template.model.Link
import com.kakao.sdk.template.model.Social
import com.kakao.sdk.template.model.TextTemplate
import com.alvinor.R
import com.alvinor.interact.app.ShareDt
import com.alvinor.util.LogUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.SysUtil

class KakaoLink(private val activity: AppCompatActivity) : Kakao(activity) {

    fun send(params: ShareDt.Parameters, callback: (Boolean) -> Unit) {

        try {
            // When this check fails, the user is sent to the store page and send returns without
            // ever invoking the callback.
            if(!SysUtil.search(activity, "com.kakao.talk")) {
                moveToKakaoMarketPlace(activity)
                return
            }

            val templateType = params.type
            var template: DefaultTemplate? = null

            // A type matching none of these branches, including null, leaves template null, so the
            // callback receives false.
            when(templateType) {
                "test" -> {
                    val title = params.title
                    val imageUrl = params.imageUrl
                    val url = params.url
                    val price = params.price
                    template = getTestTemplate(title, imageUrl, url, price.discountPrice.toString())
                }
                "feed" -> {
                    template = getFeedTemplate(params)
                }
                "commerce" -> {
                    template = getCommerceTemplate(params)
                }
            }

            if(template != null) {
                // The SDK delivers its result through a lambda: an error reports false, while a
                // result reports true before its intent is started. If both are null, the callback
                // is not called.
                LinkClient.instance.defaultTemplate(activity, template) { linkResult, error ->
                    if (error != null) {
                        callback(false)
                        if (LogUtil.DEBUG) Log.e(
                            "NSMall",
                            LogUtil.header + "카카오링크 보내기 실패 : ${error.message}"
                        )
                    } else if (linkResult != null) {
                        callback(true)
                        activity.startActivity(linkResult.intent)
                    }
                }
            } else {
                callback(false)
            }
        } catch (e: Exception) {
            if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "kakao link : $e")
        }
    }

    /**
     * Builds a text template whose message and link are fixed strings.
     */
    private fun getTestTemplate(title: String?, imageUrl: String?, url: String?, price: String): DefaultTemplate {
        return TextTemplate(
            text = "카카오톡 공유는 카카오톡을 실행하여\n사용자가 선택한 채팅방으로 메시지를 전송합니다.",
            link = Link(
                webUrl = "https://developers.kakao.com",
                mobileWebUrl = "https://developers.kakao.com"
            )
        )
    }

    /**
     * Null title, description or image URL become empty strings, and params.url serves as both the
     * web and the mobile link for the content and for the single button.
     */
    private fun getFeedTemplate(params: ShareDt.Parameters): DefaultTemplate {
        return FeedTemplate(
            content = Content(
                title = params.title ?: "",
                description = params.description ?: "",
                imageUrl = params.imageUrl ?: "", // 없으면 빈 문자열
                link = Link(
                    webUrl = params.url,
                    mobileWebUrl = params.url
                ),
                imageHeight = getValidIntData(params.imageHeight),
                imageWidth = getValidIntData(params.imageWidth)
            ),
            // 소셜 정보 설정
            social = Social(
                likeCount = getValidIntData(params.likeCount),
                viewCount = getValidIntData(params.viewCount)
            ),
            // 버튼 리스트 설정
            buttons = listOf(
                Button(
                    title = params.btnName,
                    link = Link(
                        webUrl = params.url,
                        mobileWebUrl = params.url
                    )
                )
            )
        )
    }

    /**
     * Turns zero or negative values into null so that the optional template field stays unset. For
     * example, 0 or -5 gives null and 12 gives 12.
     */
    private fun getValidIntData(value: Int): Int? {
        val intValue = value.toInt()
        return if (intValue > 0) intValue else null
    }

    /**
     * The content has only a title, an image and a link. regularPrice is passed through unchanged,
     * while discountPrice and discountRate become null when not positive, so a discountRate of 0
     * omits the rate. The button title comes from the buy string resource.
     */
    private fun getCommerceTemplate(params: ShareDt.Parameters): DefaultTemplate {
        // 1. Content 생성
        val content = Content(
            title = params.title ?: "",          // 상품 이름
            imageUrl = params.imageUrl ?: "",    // 상품 이미지 URL
            link = Link(
                webUrl = params.url,
                mobileWebUrl = params.url
            )
        )

        // 2. Commerce 생성
        val commerce = Commerce(
            regularPrice = params.price.regularPrice,               // 정상가격
            discountPrice = getValidIntData(params.price.discountPrice),           // 할인가격
            discountRate = getValidIntData(params.price.discountRate)              // 할인율
        )

        // 3. Button 생성
        val buttons = listOf(
            Button(
                title = ResUtil.string(R.string.buy),

                link = Link(
                    webUrl = params.url,
                    mobileWebUrl = params.url
                )
            )
        )

        // 4. Template 반환
        return CommerceTemplate(
            content = content,
            commerce = commerce,
            buttons = buttons
        )
    }

    // 카카오톡 설치 페이지로 이동하는 함수
    private fun moveToKakaoMarketPlace(activity: Activity) {
        // Opened with ACTION_VIEW, so whichever installed app handles this store link shows the
        // page, after which the slide-in transition runs.
        val marketPlaceUrl = "https://play.google.com/store/apps/details?id=com.kakao.talk"

        // Uri를 파싱하여 Intent 생성
        val uri = Uri.parse(marketPlaceUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // Activity에서 해당 Intent 실행
        activity.startActivity(intent)

        // 화면 전환 애니메이션
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_none)
    }
}
