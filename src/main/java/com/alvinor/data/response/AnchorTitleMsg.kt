/*
 * Wraps slide title entries read from one explicitly named JSON key.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class AnchorTitleMsg(
    @SerializedName("_EZ_HOME_ANCHOR_ESPOT_SLIDE_TITLE")
    val ezHomeAnchorEspotSlideTitle: List<EzHomeAnchorEspotSlideTitle>)
