/*
 * Wraps a single broadcast URL as an immutable value with generated equality.
 */
package com.alvinor.data.vo

data class SauceFlexBroadcast(
    val broadcastUrl: String
)
