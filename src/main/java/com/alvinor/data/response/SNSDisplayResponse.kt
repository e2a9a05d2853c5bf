/*
 * Outermost SNS display reply: msg holds result, which holds snsMemberDispYn.
 */
package com.alvinor.data.response

data class SNSDisplayResponse(
    val msg: SNSDisplayMessage
)
