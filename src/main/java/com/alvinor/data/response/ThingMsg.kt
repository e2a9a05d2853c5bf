/*
 * Holds one response payload with a nullable list read from the JSON key _EZ_HOME_TOPC_THING_LIVE
 * and an espot block; each defaults to null when absent.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.HomeAnchorEXEspotCntntprom

data class ThingMsg (
    @SerializedName("_EZ_HOME_TOPC_THING_LIVE")
    val ezHomeTopcThingLive: List<EzHomeTopcThingLive>? = null,
    val espotExtendList: HomeAnchorEXEspotCntntprom? = null,
)
