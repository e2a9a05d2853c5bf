/*
 * Holds one host string per environment key prd, stg and dev, each null when the key is missing.
 */
package com.alvinor.interact.retrofit.model

import com.google.gson.annotations.SerializedName

data class DomainConfig (
    @SerializedName("prd") val prd: String? = null,
    @SerializedName("stg") val stg: String? = null,
    @SerializedName("dev") val dev: String? = null

)
