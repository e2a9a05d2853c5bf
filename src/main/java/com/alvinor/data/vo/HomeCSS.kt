/*
 * Groups three string settings, and only imageType has a default, which is empty.
 */
package com.alvinor.data.vo

data class HomeCSS(
    val prdAddBtn: String,
    val ordQtyHide: String,
    val imageType: String = ""
)
