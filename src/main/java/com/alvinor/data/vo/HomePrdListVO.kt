/*
 * List product entry implementing both BaseHomeVO and BaseHomeCommonVO; price and prdName are its
 * only own fields.
 */
package com.alvinor.data.vo

data class HomePrdListVO(
        override val imgUrl: String,
        override val detailUrl: String,
        override val clickTarget: String,
        override val mainTitle: String,
        override val subTitle: String,
        override val moreUrl: String,
        val price: String,
        val prdName:String
) : BaseHomeVO, BaseHomeCommonVO
