/*
 * Immutable holder for a login-settings reply: one msg object, one cookie-created string, and
 * otherwise list-of-string fields.
 */
package com.alvinor.data.response

data class SNSLoginSettingResponse(
    val msg : SNSSMsg,
    val catalogID: List<String>,
    val userID: List<String>,
    val dmPersistentCookieCreated: String,
    val langID: List<String>,
    val accptPath: List<String>,
    val processFlag: List<String>,
    val accptPathCD: List<String>,
    val storeID: List<String>
)
