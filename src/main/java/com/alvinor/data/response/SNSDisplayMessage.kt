/*
 * Wraps the SNSDisplayResult under the result key inside SNSDisplayResponse.
 */
package com.alvinor.data.response

data class SNSDisplayMessage(
    val result: SNSDisplayResult
)
