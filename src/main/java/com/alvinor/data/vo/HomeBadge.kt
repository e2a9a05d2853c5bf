/*
 * Holds a promotion text and two benefit texts that Gson fills from uppercase JSON keys, exposing
 * the benefits only in shortened form.
 */
package com.alvinor.data.vo

import com.google.gson.annotations.SerializedName
import common.util.text.substringBytes

data class HomeBadge(
        @SerializedName("PROMOTION")
        val promotion: String?
) {
    // Benefit texts are cut to at most 12 bytes
    val benefit1: String?
        get() = substringBytes(benefit1Raw, 12)

    /**
     * The raw value stays private, and the getter shortens it again on each read.
     */
    @SerializedName("BENEFIT1")
    private val benefit1Raw: String? = ""

    val benefit2: String?
        get() = substringBytes(benefit2Raw, 12)

    @SerializedName("BENEFIT2")
    private val benefit2Raw: String? = ""
}
