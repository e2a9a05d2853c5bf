/*
 * Banner entry with the BaseHomeVO link fields; clickCode defaults to empty, and the class is
 * Java-serializable.
 */
package com.alvinor.data.vo

import java.io.Serializable

data class HomeBannerVO(
    override val imgUrl: String,
    override val detailUrl: String,
    override val clickTarget: String,
    val clickCode: String = ""
) : BaseHomeVO, Serializable
