/*
 * Models a TV broadcast schedule response holding its list of total-organ entries.
 */
package com.alvinor.data.response

import h.e.c.v.c_2

data class TVShoppingTvBroadResponse(
    @c_2("TvSchedule")
    val schedule: TvSchedule
) {
    data class TvSchedule(
        @c_2("TotalOrgan")
        val totalOrgan: List<EspotTvBroadTotalOrgan>
    )
}
