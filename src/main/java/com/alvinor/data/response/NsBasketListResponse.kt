/*
 * Wraps a BasketGoods payload as the msg of a BaseResponse.
 */
package com.alvinor.data.response

data class NsBasketListResponse(
	override val msg: BasketGoods,
) : BaseResponse<BasketGoods>
