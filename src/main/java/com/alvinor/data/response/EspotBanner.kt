/*
 * Maps one banner entry from the annotated JSON keys and adds two body properties whose getters
 * rewrite the stored value on each read.
 */
package com.alvinor.data.response

import app.common.util.ImageUtils
import com.google.gson.annotations.SerializedName

data class EspotBanner(
    @SerializedName("espotType")
    val espotType: String,
    @SerializedName("espotId")
    val espotID: String,
    @SerializedName("contentMimeType")
    val contentMIMEType: String,
    @SerializedName("contentName")
    val contentName: String,
    @SerializedName("espotTitle")
    val espotTitle: String,
    @SerializedName("contentsId")
    val contentsID: String,
    @SerializedName("clickCode")
    val clickCode: String,
    @SerializedName("espotTitleImgPath")
    val espotTitleImgPath: String,
    @SerializedName("mdUrl")
    val mdURL: String,
    @SerializedName("clickTarget")
    val clickTarget: String,
    @SerializedName("slotTitle")
    val slotTitle: String,
    @SerializedName("espotTitleText")
    val espotTitleText: String,
    @SerializedName("espotTitleMimeType")
    val espotTitleMIMEType: String,
    var index: Int? = null
) {

    // Protocol-relative URLs get an "https:" prefix
    var imgUrl: String = ""
        get() = if (field.startsWith("http")) field else "https:$field"

    /**
     * Feeds the stored text through ImageUtils.getHtmlText twice on every read; the backing field
     * keeps the raw value.
     */
    var marketingText: String = ""
        get() = ImageUtils.getHtmlText(ImageUtils.getHtmlText(field))
}
