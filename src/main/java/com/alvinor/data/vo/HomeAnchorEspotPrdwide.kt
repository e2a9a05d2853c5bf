/*
 * Extends EspotResponse.EspotData with a mutable anchor title that defaults to empty.
 */
package com.alvinor.data.vo

import com.alvinor.data.response.EspotResponse

data class HomeAnchorEspotPrdwide(
        var anchorTitle: String = ""
) : EspotResponse.EspotData()
