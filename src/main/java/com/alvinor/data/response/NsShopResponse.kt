/*
 * Wraps a ShopMsg payload as the msg of a BaseResponse.
 */
package com.alvinor.data.response

data class NsShopResponse(
	override val msg: ShopMsg,
) : BaseResponse<ShopMsg>
