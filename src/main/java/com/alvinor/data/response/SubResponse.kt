/*
 * Describes the JSON shape Gson parses here: the top-level "msg" object becomes Result, whose
 * "espotExtendList" holds three fixed keys, each read as HomeAnchorEXEspotCntntprom.
 * EspotExtendContent and TitleContent model a "titleContent" object of string fields.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.HomeAnchorEXEspotCntntprom

/**
 * Gson matches each field by its SerializedName key rather than the property name, so a property
 * can be renamed freely, but editing a key string changes what is read.
 */
data class SubResponse(
    @SerializedName("msg")
    val result: Result
) {

    data class Result(
        @SerializedName("espotExtendList")
        val extendList: EspotExtendList
    )

    /**
     * Gson sets fields by reflection, so a key missing from the JSON leaves its property null
     * despite the non-null type.
     */
    data class EspotExtendList(
        @SerializedName("_EZ_HOME_ANCHOR4A_RCMDRELATE_PRDSLIDESQUARE25W")
        val rcmdrelatePrdSlideSquare25wTitle: HomeAnchorEXEspotCntntprom,
        @SerializedName("_EZ_HOME_ANCHOR4C_RCMDUSERCATE_CNTNT4W")
        val rcmdUserCateCntnt4wTitle: HomeAnchorEXEspotCntntprom,
        @SerializedName("_EZ_HOME_ANCHOR4D_RCMDUSER_PRDRCMDUSER")
        val rcmdUserPrdrCmduserTitle: HomeAnchorEXEspotCntntprom
    )

    data class EspotExtendContent(
        @SerializedName("titleContent")
        val title: TitleContent
    )

    /**
     * Every field is a mutable String, so parsed values can be reassigned after parsing.
     */
    data class TitleContent(
        @SerializedName("espotType")
        var espotType: String,
        @SerializedName("espotId")
        var espotId: String,
        @SerializedName("contentName")
        var contentName: String,
        @SerializedName("contentMimeType")
        var contentMimeType: String,
        @SerializedName("imgUrl")
        var imgUrl: String,
        @SerializedName("espotTitle")
        var espotTitle: String,
        @SerializedName("marketingText")
        var marketingText: String,
        @SerializedName("contentsId")
        var contentsId: String,
        @SerializedName("clickCode")
        var clickCode: String,
        @SerializedName("espotTitleImgPath")
        var espotTitleImgPath: String,
        @SerializedName("subTitle")
        var subTitle: String,
        @SerializedName("mdUrl")
        var mdUrl: String,
        @SerializedName("clickTarget")
        var clickTarget: String,
        @SerializedName("espotTitleText")
        var espotTitleText: String,
        @SerializedName("mainTitle")
        var mainTitle: String,
        @SerializedName("espotTitleMimeType")
        var espotTitleMimeType: String,
    )
}
