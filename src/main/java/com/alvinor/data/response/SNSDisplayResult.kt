/*
 * Carries the snsMemberDispYn flag as a string, empty unless supplied.
 */
package com.alvinor.data.response

data class SNSDisplayResult(
    val snsMemberDispYn: String = ""
)
