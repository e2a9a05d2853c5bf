package com.alvinor.data.response

import h.e.c.v.c_2

data class ShopPlusNoCacheResponse(
    @c_2("msg")
    val result: List<Result>?,
) {
    // Organ list of the first broadcast in the first result whose schedule has any entries
    fun getTotalOrgan(): List<EspotTvBroadTotalOrgan> {
        // Only the first result is searched; later results are ignored.
        result?.firstOrNull()?.tvBroad?.firstOrNull {
            (it.schedule?.totalOrgan?.size ?: 0) > 0
        }?.also {
            return it.schedule?.totalOrgan ?: ArrayList()
        }
        // A null result, empty lists or no matching schedule all yield a new empty list.
        return ArrayList()
    }

    data class Result(
        @c_2("_EZ_CTCOM_BROAD")
        val tvBroad: List<ShopPlusTvBroadResponse>? = null
    )

}
