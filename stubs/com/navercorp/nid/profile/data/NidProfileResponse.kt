// Stand-in for the Naver login SDK's profile answer.
package com.navercorp.nid.profile.data

data class NidProfileResponse(
    val resultCode: String?,
    val message: String?,
    val profile: NidProfile?,
)
