package com.alvinor.data.response

import h.e.c.g_2

/**
 * Only resultMsg and successYn have defaults; every other field must be supplied.
 */
data class SNSRoot(
    val childCount: Long,
    val spouseInfo: SpouseInfo,
    val entInfoList: ArrayList<EntInfoList>,
    val childInfo: g_2,
    val personalInfo: PersonalInfo,
    val resultMsg: String = "",
    val successYn: String = ""
)
