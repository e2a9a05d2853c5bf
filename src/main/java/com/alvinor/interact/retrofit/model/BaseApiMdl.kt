/*
 * Shared resultCode and resultMessage fields, empty until Gson sets them even though they are val.
 */
package com.alvinor.interact.retrofit.model

import com.google.gson.annotations.SerializedName

open class BaseApiMdl {

    @SerializedName("resultCode")
    val resultCode: String = ""

    @SerializedName("resultMessage")
    val resultMessage: String = ""

}
