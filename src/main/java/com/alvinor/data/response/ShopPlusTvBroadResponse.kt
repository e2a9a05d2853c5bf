/*
 * Holds the plus-shop broadcast channel response parsed by Gson, where a nullable schedule wraps
 * the TotalOrgan list.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 *
 * = ShopPlusTvBroadResponse
 * 플러스샵 방영채널 API 서버 응답값
 *
 **/
data class ShopPlusTvBroadResponse(
    @SerializedName("cTcomSchedule") val schedule: TvSchedule?
) {
    data class TvSchedule(
        @SerializedName("TotalOrgan") val totalOrgan: List<EspotTvBroadTotalOrgan>
    )
}
