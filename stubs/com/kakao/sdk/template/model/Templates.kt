// Stand-in for the Kakao SDK's message templates and their parts.
package com.kakao.sdk.template.model

data class TextTemplate(
    val text: String,
    val link: Link,
) : DefaultTemplate {
    override val objectType: String = "text"
}

data class FeedTemplate(
    val content: Content,
    val social: Social? = null,
    val buttons: List<Button>? = null,
) : DefaultTemplate {
    override val objectType: String = "feed"
}

data class CommerceTemplate(
    val content: Content,
    val commerce: Commerce,
    val buttons: List<Button>? = null,
) : DefaultTemplate {
    override val objectType: String = "commerce"
}

data class Content(
    val title: String? = null,
    val imageUrl: String? = null,
    val link: Link,
    val description: String? = null,
    val imageWidth: Int? = null,
    val imageHeight: Int? = null,
)

/**
 * Only web links here, while the Kakao SDK's Link also carries Android and iOS execution
 * parameters.
 */
data class Link(
    val webUrl: String? = null,
    val mobileWebUrl: String? = null,
)

data class Social(
    val likeCount: Int? = null,
    val viewCount: Int? = null,
)

data class Button(
    val title: String,
    val link: Link,
)

data class Commerce(
    val regularPrice: Int,
    val discountPrice: Int? = null,
    val discountRate: Int? = null,
)
