/*
 * Gson model wrapping the list parsed from the JSON key TotalOrgan.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class HomeMsg(
    @SerializedName("TotalOrgan")
    val totalOrgan: ArrayList<TotalOrgan>
)
