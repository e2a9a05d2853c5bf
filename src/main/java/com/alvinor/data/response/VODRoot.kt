package com.alvinor.data.response

import h.e.c.v.c_2
import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable so it can be passed whole. Both banner lists may be null, while the two product
 * lists never are.
 */
data class VODRoot(
        val isSuccess: String,
        @c_2("_vod_main_product")
        val vodMainProduct: ArrayList<VODProduct>,
        @c_2("_vod_relation_product")
        val vodRelationProduct: ArrayList<VODProduct>,
        @c_2("_vod_banner")
        val vodBanner: ArrayList<VODBanner>?,
        @c_2("_vod_nextBanner")
        val vodNextBanner: ArrayList<VODBanner>?
) : Serializable
