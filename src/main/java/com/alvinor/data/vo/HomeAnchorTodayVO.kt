/*
 * Holds an optional title, marketing text and image URL, any of which may be null.
 */
package com.alvinor.data.vo

data class HomeAnchorTodayVO(
    val titleText: String?,
    val marketingText: String?,
    val imgUrl: String?
)
