/*
 * Supplies BaseHomeVO's image, detail and click fields, plus nullable price, product and
 * all-button text.
 */
package com.alvinor.data.vo

data class HomeAnchorBestVO(
        override val imgUrl: String,
        override val detailUrl: String,
        override val clickTarget: String,
        val price: String?,
        val product: String?,
        val allButton: String?
) : BaseHomeVO
