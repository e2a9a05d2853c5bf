/*
 * Promotion banner with BaseHomeVO's image and link fields plus title and date text.
 */
package com.alvinor.data.vo

data class HomePromotionVO(
        override val imgUrl:String,
        override val detailUrl: String,
        override val clickTarget: String,
        val titleText:String,
        val dateText:String,
) : BaseHomeVO
