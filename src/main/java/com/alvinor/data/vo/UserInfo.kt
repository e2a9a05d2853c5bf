/*
 * Holds a user's account, login and profile values, and builds them from a JSON string with Gson.
 */
package com.alvinor.data.vo

import com.google.gson.Gson

/**
 * Flags are kept as strings, except isAutoLoginCheck and staffInfo, which are the only Boolean
 * properties.
 */
data class UserInfo(
    val logonId: String,
    val logonPassword: String,
    val userId: String,
    val userName: String = "",
    val entFlag: String,
    val birthday: String,
    val gender: String,
    val isAutoLoginCheck: Boolean,
    val registration: String,
    val staffInfo: Boolean,
    val staffBnft: String,
    val lastOrder: String,
    val gradeNm: String,
    val loginyn: String,
    val userMargetingEmail: String,
    val userMargetingTM: String,
    val userMarketingSMS: String,
    val isAdult: String,
    val adultAuthYN: String,
    val custNum: String,
    val entEmail: String = "",
    val entUserId: String = "",
    val bioUseYn: String
) {
    companion object {

        /**
         * Parses a JSON string into a UserInfo object.
         */
        fun create(jsonString: String): UserInfo {
            // Gson matches each JSON key to the property of the same name; malformed JSON makes
            // fromJson throw JsonSyntaxException.
            return Gson().fromJson(jsonString, UserInfo::class.java)
        }
    }
}
