/*
 * Pairs a required banner with an optional product list that defaults to null.
 */
package com.alvinor.data.vo

import h.e.c.v.c_2

data class AnchorPRDBanner(
    @c_2("prdList")
    val prdList: List<HomeAnchorEspotPrdwide>? = null,
    @c_2("banner")
    val banner: TitleContent
)
