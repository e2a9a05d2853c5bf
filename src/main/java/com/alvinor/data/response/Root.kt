/*
 * Models a reply holding isRegisteredPwd and isSuccess, both kept as strings.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class Root(
    @SerializedName("isRegisteredPwd")
    val isRegisteredPwd: String,
    @SerializedName("isSuccess")
    val isSuccess: String
)
