/*
 * Bundles linkUrl, broadcastIdx and productId as immutable, non-null strings with no defaults.
 */
package com.alvinor.data.vo

data class SauceFlexProduct(
    val linkUrl: String,
    val broadcastIdx: String,
    val productId: String
)
