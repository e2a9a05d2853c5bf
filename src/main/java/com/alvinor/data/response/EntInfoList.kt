/*
 * Holds seven non-null string fields for one entry, including a refresh token.
 */
package com.alvinor.data.response

data class EntInfoList(
    val entUserId: String,
    val entEmail: String,
    val refresh_token: String,
    val userId: String,
    val entName: String,
    val entFlag: String,
    val linkDate: String,
)
