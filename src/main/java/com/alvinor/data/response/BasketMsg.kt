/*
 * Basket result: counters, an integer success flag and a message, all nullable types.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class BasketMsg(@SerializedName("common") val common: BasketCommon?,
                     @SerializedName("isSuccess") val isSuccess: Int?,
                     @SerializedName("resultMsg") val resultMsg: String?)
