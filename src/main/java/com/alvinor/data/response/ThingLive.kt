/*
 * Pairs a viewGubun value with a VODLIVE list and a single VOD.
 */
package com.alvinor.data.response

import h.e.c.v.c_2

import java.util.ArrayList

data class ThingLive(
        val viewGubun : String,
        @c_2("_VODLIVE")
        val vodLive : ArrayList<VODLIVE>,
        @c_2("_VOD")
        val vod : VOD
)
