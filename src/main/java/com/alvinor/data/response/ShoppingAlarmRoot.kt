/*
 * Alarm entries plus a totalCount that nothing ties to the list's size.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class ShoppingAlarmRoot (
    @SerializedName("shoppingAlarmList")
    val shoppingAlarmList: List<ShoppingAlarmList>,
    val totalCount: Long
)
