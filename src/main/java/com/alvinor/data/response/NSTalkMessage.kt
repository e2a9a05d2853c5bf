/*
 * Holds one talk message: its text and a type string.
 */
package com.alvinor.data.response

/**
 * Both fields are required, with no default values.
 */
data class NSTalkMessage(
    val msg: String,
    val type: String,
)
