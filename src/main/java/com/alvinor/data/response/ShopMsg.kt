package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName string is separate from the property name, so renaming totalOrgan leaves it unchanged.
 */
data class ShopMsg(
    @SerializedName("ShopplusTotalOrgan")
    val totalOrgan: ArrayList<TotalOrgan>
)
