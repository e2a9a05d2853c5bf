/*
 * Holds one live or video broadcast entry that Gson builds from JSON. Every scalar field is a
 * String. The entry carries two lists of VODNProduct, one for main products and one for related
 * products.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class EzHomeTopcThingLive(

    @SerializedName("vodLivePdNm")
    val vodLivePDNm : String,

    val vodLiveShNm : String,
    val vodLiveImg : String,
    val vodLiveEndDttm : String,
    val vodLiveMdNm : String,
    val vodPlayGubun : String,
    val vodCmmtYn : String,
    val vodNstalkYn : String,

    @SerializedName("vodLiveId")
    val vodLiveID : String,

    val vodVideoEndDttm : String,
    val vodLiveStartDttm : String,
    val vodVideoStartDttm : String,

    @SerializedName("_vod_main_product")
    val vodMainProduct : List<VODNProduct>,

    val vodLiveGoodsNm : String,

    @SerializedName("_vod_relation_product")
    val vodRelationProduct : List<VODNProduct>,

    @SerializedName("vodVideoUrl")
    val vodVideoURL : String

)
