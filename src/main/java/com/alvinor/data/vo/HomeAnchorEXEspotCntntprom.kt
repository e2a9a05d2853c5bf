/*
 * Combines optional title content with a required badge string and styling.
 */
package com.alvinor.data.vo

data class HomeAnchorEXEspotCntntprom(
    val titleContent: TitleContent?,
    val badge: String,
    val css: HomeCSS
)
