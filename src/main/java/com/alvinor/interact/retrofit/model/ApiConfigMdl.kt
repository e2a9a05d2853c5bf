/*
 * Gson model of the config file: the per-environment domains and a service flag.
 */
package com.alvinor.interact.retrofit.model

import com.google.gson.annotations.SerializedName

data class ApiConfigMdl (
    @SerializedName("domain") val domain: DomainConfig? = null,
    @SerializedName("service_yn") val serviceYn: String? = null
)
