/*
 * Describes one content entry: espot id, marketing text, click code and target, and image and md
 * URLs, all mutable vars.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class Cntnt4WContent(@SerializedName("espotId") var espotId: String,
                          @SerializedName("marketingText") var marketingText: String,
                          @SerializedName("clickCode") var clickCode: String,
                          @SerializedName("mdUrl") var mdUrl: String,
                          @SerializedName("clickTarget") var clickTarget: String,
                          @SerializedName("imgUrl") var imgUrl: String,
                          @SerializedName("contentsId") var contentsId: String = ""
)
