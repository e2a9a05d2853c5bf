/*
 * Slide entry adding price and product strings to the three overridden BaseHomeVO fields.
 */
package com.alvinor.data.vo

data class HomeSlideList(
    override val imgUrl: String,
    override val detailUrl: String,
    override val clickTarget: String,
    val price: String,
    val product: String
) : BaseHomeVO
