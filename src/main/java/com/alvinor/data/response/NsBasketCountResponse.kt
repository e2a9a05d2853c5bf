/*
 * Wraps a BasketMsg payload as the msg of a BaseResponse.
 */
package com.alvinor.data.response

data class NsBasketCountResponse(
	override val msg: BasketMsg,
) : BaseResponse<BasketMsg>
