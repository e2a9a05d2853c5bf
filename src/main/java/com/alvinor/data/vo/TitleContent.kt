/*
 * Extends EspotTitleContent with per-item fields and implements Serializable; anchorTitle,
 * isLastItem and index stay mutable after construction.
 */
package com.alvinor.data.vo

import com.alvinor.data.response.EspotResponse
import java.io.Serializable

data class TitleContent(
    var anchorTitle: String = "",
    var isLastItem: Boolean = false,
    var index: Int? = null,
    val String: String? = null,
    val newYn: String = ""
) : EspotResponse.EspotExpendedData.EspotTitleContent(), Serializable
