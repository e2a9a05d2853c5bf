/*
 * Holds one notification entry as immutable values; expiry is the only numeric field, and all the
 * others are strings.
 */
package com.alvinor.data.response

data class ShoppingAlarmList(
    val rno: String,
    val headsUp: String,
    val notificationId: String,
    val expiry: Long,
    val source: String,
    val title: String,
    val message: String,
    val type: String,
    val subText: String,
    val channelId: String,
    val qgTimestamp: String,
    val bigImageUrl: String,
    val deepLink: String
)
