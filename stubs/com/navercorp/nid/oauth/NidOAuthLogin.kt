// Stand-in for the Naver login SDK's API calls (profile, token deletion) on the current session.
package com.navercorp.nid.oauth

import android.content.Context
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse

class NidOAuthLogin {
    /**
     * Answers from the stored session, where the Naver SDK calls Naver's profile API over the
     * network.
     */
    fun callProfileApi(callback: NidProfileCallback<NidProfileResponse>) {
        val session = NaverIdLoginSDK.session
        if (session == null) {
            callback.onFailure(HTTP_UNAUTHORIZED, "no access token: the user has not signed in")
        } else {
            callback.onSuccess(NidProfileResponse("00", "success", session.profile))
        }
    }

    fun callDeleteTokenApi(context: Context, callback: OAuthLoginCallback) {
        if (NaverIdLoginSDK.session == null) {
            callback.onFailure(HTTP_UNAUTHORIZED, "no access token: the user has not signed in")
        } else {
            NaverIdLoginSDK.session = null
            callback.onSuccess()
        }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
    }
}
