/*
 * Grid product card with BaseHomeVO's image and link fields plus price and titles.
 */
package com.alvinor.data.vo

data class HomePrdGridVO(
    override val imgUrl: String,
    override val detailUrl: String,
    override val clickTarget: String,
    val price: String,
    val title:String,
    val subTitle:String//卖点
) : BaseHomeVO
