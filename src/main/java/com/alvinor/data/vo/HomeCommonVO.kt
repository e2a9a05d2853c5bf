/*
 * Generic section carrying the BaseHomeCommonVO titles and more-link plus a typed, mutable item
 * list.
 */
package com.alvinor.data.vo

data class HomeCommonVO <T> (
    override val mainTitle: String,
    override val subTitle: String,
    override val moreUrl: String,
    val list: ArrayList<T>
) : BaseHomeCommonVO
