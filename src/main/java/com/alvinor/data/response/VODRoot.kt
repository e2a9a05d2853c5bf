/*
 * Holds a VOD response that Gson builds by mapping the underscore-prefixed JSON keys onto main
 * products, related products and two banner lists.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Only the two banner lists are nullable, and isSuccess is kept as a String.
 */
data class VODRoot(
        val isSuccess: String,
        @SerializedName("_vod_main_product")
        val vodMainProduct: ArrayList<VODProduct>,
        @SerializedName("_vod_relation_product")
        val vodRelationProduct: ArrayList<VODProduct>,
        @SerializedName("_vod_banner")
        val vodBanner: ArrayList<VODBanner>?,
        @SerializedName("_vod_nextBanner")
        val vodNextBanner: ArrayList<VODBanner>?
) : Serializable
