/*
 * Wraps a HomeMsg payload as the msg of a BaseResponse.
 */
package com.alvinor.data.response

data class NsHomeResponse(
    override val msg: HomeMsg
) : BaseResponse<HomeMsg>
