/*
 * Icon entry with the BaseHomeVO link fields plus a required click code, title, mdUrl and newYn,
 * none with defaults.
 */
package com.alvinor.data.vo

data class HomeIconVO(
    override val imgUrl: String,
    override val detailUrl: String,
    override val clickTarget: String,
    val clickCode: String,
    val title: String,
    val mdUrl: String,
    val newYn: String
) : BaseHomeVO
