/*
 * Holds a list of PLCategory entries under msg, without implementing BaseResponse.
 */
package com.alvinor.data.response

data class NsPLCategoryResponse(
    val msg: ArrayList<PLCategory>
)
