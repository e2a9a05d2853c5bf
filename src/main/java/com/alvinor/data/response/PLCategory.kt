/*
 * Holds one category entry as five required strings covering catalog, slot nickname, category,
 * layout view and display name.
 */
package com.alvinor.data.response

import androidx.annotation.Keep

@Keep
data class PLCategory(
    val catalogId: String,
    val mslotNickName: String,
    val categoryId: String,
    val layoutViewName: String,
    val cateName: String
)
