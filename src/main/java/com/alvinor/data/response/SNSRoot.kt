/*
 * Holds spouse, personal, enterprise-list and child data; childInfo stays a raw Gson JsonElement
 * instead of a typed class.
 */
package com.alvinor.data.response

import com.google.gson.JsonElement

/**
 * resultMsg and successYn default to empty strings when a constructor call omits them.
 */
data class SNSRoot(
    val childCount: Long,
    val spouseInfo: SpouseInfo,
    val entInfoList: ArrayList<EntInfoList>,
    val childInfo: JsonElement,
    val personalInfo: PersonalInfo,
    val resultMsg: String = "",
    val successYn: String = ""
)
