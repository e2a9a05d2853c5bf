/*
 * Immutable response of five strings (custId, mktFlag, pushToken, date, uptDate), none with a
 * default, so every field must be supplied.
 */
package com.alvinor.data.response

data class MarketingPushResponse(
    val custId: String,
    val mktFlag: String,
    val pushToken: String,
    val date: String,
    val uptDate: String
)
