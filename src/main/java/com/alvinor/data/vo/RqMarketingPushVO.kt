/*
 * Carries marketing-push request fields; every field defaults to an empty string.
 */
package com.alvinor.data.vo

data class RqMarketingPushVO(
    val custId: String = "",
    val appVer: String = "",
    val mktFlag: String = "",
    val pushToken: String = "",
    val device: String = "",
    val code: String = ""
)
