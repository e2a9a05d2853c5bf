package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class TVShoppingNoCacheResponse(
    @SerializedName("msg") val result: List<Result>
) {

    /**
     * tvBroad defaults to null, so a missing _EZ_TV_BROAD key is tolerated.
     */
    data class Result(
        @SerializedName("_EZ_TV_BROAD")
        val tvBroad: List<TVShoppingTvBroadResponse>? = null
    )

    // Total organ list of the first broadcast in the first result whose schedule has any entries
    fun getTotalOrgan(): List<EspotTvBroadTotalOrgan>? {
        /**
         * An empty msg list yields null; broadcasts with no totalOrgan entries are skipped.
         */
        result.firstOrNull()?.tvBroad?.firstOrNull { it.schedule.totalOrgan.size > 0 }?.let {
            return it.schedule.totalOrgan
        }
        /**
         * Never returns an empty list; null covers every no-match case.
         */
        return null
    }
}
