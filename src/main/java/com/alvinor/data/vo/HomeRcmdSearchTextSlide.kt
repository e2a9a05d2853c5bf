/*
 * Ranked search keyword, mapped by Gson from upper-case JSON keys.
 */
package com.alvinor.data.vo

import com.google.gson.annotations.SerializedName

data class HomeRcmdSearchTextSlide(
        //排名
        @SerializedName("RANKING")
        val ranking:String,
        //上一个排名
        @SerializedName("PREV_RANK")
        val prevRank:String,
        //关键字
        @SerializedName("KEYWORD")
        val keyword:String,
        //热度
        @SerializedName("PROGRESS")
        val progress:String=""
)
