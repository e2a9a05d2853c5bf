/*
 * Holds a list of title strings together with an integer title type.
 */
package com.alvinor.data.vo

import java.util.ArrayList

data class HomeAnchorTitleVO(
    val titleList: ArrayList<String>,
    val titleType: Int
)
