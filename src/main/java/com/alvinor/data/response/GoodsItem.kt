/*
 * Pairs a required InfoItem with a mutable pastVod string that defaults to empty.
 */
package com.alvinor.data.response

data class GoodsItem(

    var pastVod: String = "",

    var info: InfoItem
)
