/*
 * Gson model for one live-section message, holding a list of slide elements and an optional
 * extension block.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Both fields default to null, so a missing key leaves null.
 */
data class HomeLiveMsg(
    @SerializedName("_EZ_HOME_TOPB_BROADALL_BROADBOXSLIDE")
    val ezHomeTopbBroadallBroadboxslide: ArrayList<EZHOMETOPBBROADALLBROADBOXSLIDEElement>? = null,
    val espotExtendList: HomeLiveEspotExtendList? = null
)
