/*
 * Wraps a single search keyword string in an immutable data class.
 */
package com.alvinor.data.response

data class SearchKeyword(
    val keyword: String
) {
}
