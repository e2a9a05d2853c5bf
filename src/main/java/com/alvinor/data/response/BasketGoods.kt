/*
 * Wraps the mutable list of basket entries found under goods.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class BasketGoods(@SerializedName("goods") val goods: ArrayList<BasketList>)
