/*
 * Immutable value holder for a person's profile data, with names, birth, phone, email, address and
 * Yn flag fields, nearly all stored as strings.
 */
package com.alvinor.data.response

/**
 * Every field is a required non-null String except phoneType, which accepts any type or null and
 * defaults to null.
 */
data class PersonalInfo(
    val relBirthType: String,
    val lastName: String,
    val gender: String,
    val relBirth: String,
    val phoneType: Any? = null,
    val telNum: String,
    val tmYn: String,
    val smsYn: String,
    val zipCode: String,
    val addressID: String,
    val emailYn: String,
    val email1: String,
    val email2: String,
    val phoneNum: String,
    val zipType: String,
    val address1: String,
    val address2: String,
    val logonID: String,
    val address3: String,
    val birth: String,
)
