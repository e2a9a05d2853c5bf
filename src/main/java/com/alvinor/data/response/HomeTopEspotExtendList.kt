/*
 * Binds three fixed JSON keys of the extended espot block to one HomeAnchorEXEspotCntntprom each,
 * for Gson to fill.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.HomeAnchorEXEspotCntntprom

/**
 * Each annotation carries the exact key Gson matches, so renaming a property leaves parsing
 * unchanged.
 */
data class HomeTopEspotExtendList(
    @SerializedName("_EZ_HOME_TOPA_ESPOT_CNTNTSLIDEEXTEND")
    val ezHomeTopaEspotCntntslideextend: HomeAnchorEXEspotCntntprom,
    @SerializedName("_EZ_HOME_TOPD_ESPOT_CNTNTCIRCLESLIDE")
    val ezHomeTopdEspotCntntcircleslide: HomeAnchorEXEspotCntntprom,
    @SerializedName("_EZ_HOME_TOPE_ESPOT_CNTNTSLIDE15W")
    val ezHomeTopeEspotCntntslide15W: HomeAnchorEXEspotCntntprom
)
