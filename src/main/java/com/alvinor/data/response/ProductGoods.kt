/*
 * Gson maps a response's goods array and member JSON object into this mutable pair.
 */
package com.alvinor.data.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ProductGoods (
    @SerializedName("goods")
    var goods: ArrayList<GoodsItem>,

    @SerializedName("member")
    var member: JsonObject
)
