// Stand-in for the Naver login SDK's profile fields.
package com.navercorp.nid.profile.data

data class NidProfile(
    val id: String? = null,
    val email: String? = null,
    val name: String? = null,
    val gender: String? = null,
    val birthYear: String? = null,
    val birthday: String? = null,
    val mobile: String? = null,
)
