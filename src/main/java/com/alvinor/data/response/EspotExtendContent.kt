/*
 * Wraps a single non-null TitleContent read from the "titleContent" JSON key.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.TitleContent

data class EspotExtendContent(
    @SerializedName("titleContent")
    val title: TitleContent,
)
