/*
 * A contract for objects with three string fields: a click target, a detail URL and an image URL.
 */
package com.alvinor.data.vo

interface BaseHomeVO {
    val clickTarget: String

    val detailUrl: String

    val imgUrl: String
}
