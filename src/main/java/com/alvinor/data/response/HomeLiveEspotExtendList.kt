/*
 * Gson model for one promotional slot object, read from the single JSON key in its annotation.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.HomeAnchorEXEspotCntntprom

data class HomeLiveEspotExtendList(

    @SerializedName("_EZ_HOME_TOPB_BROADALL_BROADBOXSLIDE")
    val ezHomeTopbBroadallBroadboxslide: HomeAnchorEXEspotCntntprom
)
