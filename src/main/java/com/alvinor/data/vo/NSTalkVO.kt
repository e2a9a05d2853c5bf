package com.alvinor.data.vo

/**
 * crossTomain and dataType default to text values; only code and the dates vary.
 */
data class NSTalkVO(
    val crossTomain: String = "true",
    val dataType: String = "json",
    var code: String, // 파라미터 종류
    var start_dete: String, // 파라미터 종류
    var end_date: String, // 파라미터 종류
)
