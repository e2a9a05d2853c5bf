/*
 * Pairs a mutable list of title strings with an integer title type.
 */
package com.alvinor.data.vo

data class HomeAncorTitle (
    val titleList: ArrayList<String> ,
    val titleType: Int)
