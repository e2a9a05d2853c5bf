/*
 * A Gson-mapped espot slide title entry, where each @SerializedName maps a JSON key such as
 * espotId or imgUrl onto a differently cased property.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class EzHomeAnchorEspotSlideTitle(
    val espotType: String = "",
    @SerializedName("espotId") val espotID: String = "",
    @SerializedName("contentMimeType") val contentMIMEType: String = "",
    val contentName: String,
    @SerializedName("imgUrl") val imgURL: String = "",
    val espotTitle: String = "",
    val marketingText: String = "",
    @SerializedName("contentsId") val contentsID: String = "",
    val clickCode: String = "",
    val espotTitleImgPath: String = "",
    @SerializedName("mdUrl") val mdURL: String = "",
    val clickTarget: String = "",
    val espotTitleText: String = "",
    @SerializedName("espotTitleMimeType") val espotTitleMIMEType: String = ""
)
