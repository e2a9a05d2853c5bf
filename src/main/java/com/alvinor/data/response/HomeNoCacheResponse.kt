/*
 * Gson model whose msg array parses into a list of Result entries, each grouping three content
 * lists and one extension block under the annotated JSON keys.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.HomeAnchorEspotPrdwide

data class HomeNoCacheResponse(
    @SerializedName("msg")
    val result: List<Result>
) {
    /**
     * Two of the lists share the HomeAnchorEspotPrdwide element type but are read from different
     * JSON keys.
     */
    data class Result(

        @SerializedName("_EZ_HOME_ANCHOR4A_RCMDRELATE_PRDSLIDESQUARE25W")
        val rcmdrelatePrdslidesquare25w: List<HomeAnchorEspotPrdwide>,

        @SerializedName("_EZ_HOME_ANCHOR4C_RCMDUSERCATE_CNTNT4W")
        val rcmdusercateCntnt4w: List<Cntnt4WContent>,

        @SerializedName("_EZ_HOME_ANCHOR4D_RCMDUSER_PRDRCMDUSER")
        val rcmduserPrdrcmduser: List<HomeAnchorEspotPrdwide>,

        @SerializedName("espotExtendList")
        val extendList: SubResponse.EspotExtendList
    )
}
