/*
 * Birth details kept as raw strings, with no parsing or validation.
 */
package com.alvinor.data.response

data class SpouseInfo (
    val birthType: String,
    val birth: String
)
