/*
 * Groups three optional lists read from the "_TV", "_SHOPPLUS" and "_VODINFO" JSON keys; a key
 * that is absent leaves its list null.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class EZHOMETOPBBROADALLBROADBOXSLIDEElement(
    @SerializedName("_TV")
    val tv: List<Tv>? = null,
    @SerializedName("_SHOPPLUS")
    val shopplus: List<Shopplus>? = null,
    @SerializedName("_VODINFO")
    val vodInfo: List<ThingLive>? = null
)
