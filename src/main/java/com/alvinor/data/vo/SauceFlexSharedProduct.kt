/*
 * Wraps one required linkUrl string as an immutable data class value.
 */
package com.alvinor.data.vo

data class SauceFlexSharedProduct(
    val linkUrl: String
)
