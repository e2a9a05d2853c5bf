/*
 * One numbered search word with its state text and detail link.
 */
package com.alvinor.data.vo

data class HomeSearchWord(
        val number:Int,
        val word:String,
        val wordState:String,
        val detailUrl:String
)
