/*
 * Holds one home display slot: its IDs, title, text, image paths, click target and order.
 */
package com.alvinor.data.response

/**
 * Only espotId, contentName, contentsId and espotContentText have no default, so a Kotlin caller
 * must pass them; every other field falls back to an empty string.
 */
data class HomeItemResponse(
    val espotType: String ="",
    val espotId: Int,
    val contentMimeType: String = "",
    val imgUrl: String = "",
    val espotTitle: String = "",
    val marketingText: String = "",
    val contentName: String,
    val contentsId: Int,
    val clickCode: String = "",
    val espotTitleImgPath: String = "",
    val mdUrl: String = "",
    val clickTarget: String = "",
    val espotTitleText: String = "",
    val espotTitleMimeType: String = "",
    val espotContentText: String,
    val imgPath: String = "",
    val sequence: String = "",
)
