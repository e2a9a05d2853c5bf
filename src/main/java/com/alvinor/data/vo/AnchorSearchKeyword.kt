/*
 * Holds mutable keyword slides and extra content, both null until assigned.
 */
package com.alvinor.data.vo

data class AnchorSearchKeyword(
    var keywordList: List<HomeRcmdSearchTextSlide>? = null,
    var extendContent: TitleContent? = null
)
