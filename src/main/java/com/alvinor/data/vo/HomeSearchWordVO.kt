/*
 * Wraps a mutable list of HomeSearchWordItem entries in one value object.
 */
package com.alvinor.data.vo

data class HomeSearchWordVO(
    val wordList: ArrayList<HomeSearchWordItem>
)
