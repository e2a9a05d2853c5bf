/*
 * Pairs a product's id and URL with a broadcast URL; none have defaults.
 */
package com.alvinor.data.vo

data class SauceFlexBroadcastProduct(
    val productId: String,
    val productUrl: String,
    val broadcastUrl: String
)
