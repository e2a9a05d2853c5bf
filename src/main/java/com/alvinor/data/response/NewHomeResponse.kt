/*
 * Wraps a NewMsg payload as the msg of a BaseResponse.
 */
package com.alvinor.data.response

data class NewHomeResponse (
	override val msg: NewMsg
): BaseResponse<NewMsg>
