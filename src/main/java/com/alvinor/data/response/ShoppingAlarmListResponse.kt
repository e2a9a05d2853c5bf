/*
 * Holds a response whose notificationsList carries ShoppingAlarmList entries.
 */
package com.alvinor.data.response

data class ShoppingAlarmListResponse(
    val notificationsList: List<ShoppingAlarmList>
)
