/*
 * Carries response fields, all required strings, so flags, the code and newMsgCnt arrive as text,
 * not booleans or numbers.
 */
package com.alvinor.data.response

import androidx.annotation.Keep

@Keep
data class PMSDeviceCERTResponse(
    val privateProtocol: String,
    val notiFlag: String,
    val privateFlag: String,
    val collectPrivateLogFlag: String,
    val encKey: String,
    val code: String,
    val newMsgCnt: String,
    val msg: String,
    val collectApiLogFlag: String,
    val mktFlag: String,
    val msgFlag: String,
    val appUserId: String
)
