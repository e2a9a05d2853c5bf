/*
 * Carries a talk reply: code, type, message count, messages and talk-enabled flag.
 */
package com.alvinor.data.response

data class NSTalkResponse(
    val code: String,
    val type: String,
    val count: Int,
    val messages: ArrayList<NSTalkMessage>,
    val talk_enable: Boolean
)
