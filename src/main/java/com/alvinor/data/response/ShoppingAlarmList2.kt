/*
 * Holds one goods alarm record as immutable values; infrID is the only field that is not a string.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Gson binds the annotated JSON keys ending in Id to properties ending in ID.
 */
data class ShoppingAlarmList2(
    val goodsName: String,
    @SerializedName("goodsId") val goodsID: String,
    val brandName: String,
    val mobileNum: String,
    val rcvCnt: String,
    @SerializedName("imageUrl") val imageURL: String,
    val rcvPeriod: String,
    @SerializedName("categoryId") val categoryID: String,
    val partNumber: String,
    @SerializedName("infrId") val infrID: Long,
    val rcvType: String,
    @SerializedName("categoryGrooupId") val categoryGrooupID: String
)
