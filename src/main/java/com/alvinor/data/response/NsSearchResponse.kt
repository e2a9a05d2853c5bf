/*
 * Holds a search result: return code, total count and top keyword list.
 */
package com.alvinor.data.response

data class NsSearchResponse(
    val returnCode: String,
    val totalCount: Int,
    val topResultList: ArrayList<SearchKeyword>
)
