/*
 * A contract for objects with three string fields: a main title, a subtitle and a URL for more
 * content.
 */
package com.alvinor.data.vo

interface BaseHomeCommonVO {
    val mainTitle: String

    val moreUrl: String

    val subTitle: String
}
