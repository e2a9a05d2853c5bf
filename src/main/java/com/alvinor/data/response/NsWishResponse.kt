/*
 * Maps a Gson msg object; isSuccessful() is true only when its isSuccess integer equals 1.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class NsWishResponse(
    @SerializedName("msg")
    val msg: Message,
) {
    fun isSuccessful() = msg.isSuccess == 1

    data class Message(
        @SerializedName("isSuccess")
        val isSuccess: Int,
    )
}
