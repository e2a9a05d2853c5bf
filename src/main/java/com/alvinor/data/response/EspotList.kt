/*
 * Holds a response of three optional TitleContent lists, each bound by Gson to its own fixed JSON
 * key.
 */
package com.alvinor.data.response

import com.alvinor.data.vo.TitleContent
import com.google.gson.annotations.SerializedName

/**
 * Every list defaults to null, so a key missing from the response leaves its list null rather than
 * empty.
 */
data class EspotList(
    @SerializedName("_EZ_HOME_TOPA_ESPOT_CNTNTSLIDEEXTEND")
    val ezHomeTopaEspotCntntslideextend: List<TitleContent>? = null,
    @SerializedName("_EZ_HOME_TOPD_ESPOT_CNTNTCIRCLESLIDE")
    val ezHomeTopdEspotCntntcircleslide: List<TitleContent>? = null,
    @SerializedName("_EZ_HOME_TOPE_ESPOT_CNTNTSLIDE15W")
    val ezHomeTopeEspotCntntslide15W: List<TitleContent>? = null,
)
