package com.alvinor.data.response

import h.e.c.v.c_2

/**
 * The c_2 string is separate from the property name, so renaming totalOrgan leaves it unchanged.
 */
data class ShopMsg(
    @c_2("ShopplusTotalOrgan")
    val totalOrgan: ArrayList<TotalOrgan>
)
