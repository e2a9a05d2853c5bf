// Stand-in for the Naver login SDK: answers as for a user who has not signed in, unless a test sets signedInAccount.
package com.navercorp.nid

import android.content.Context
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nid.profile.data.NidProfile

object NaverIdLoginSDK {
    /** A Naver account that signs in when a login is asked for. */
    class SignedInAccount(
        val accessToken: String,
        val refreshToken: String,
        val profile: NidProfile,
    )

    /** Test hook: the account a login signs in with; null (the default) means the user cancels every login. */
    var signedInAccount: SignedInAccount? = null

    var clientId: String = ""
        private set
    var clientName: String = ""
        private set

    /** The account of the current session, between a successful authenticate and logout/token deletion. */
    internal var session: SignedInAccount? = null

    @JvmStatic
    fun initialize(context: Context, clientId: String, clientSecret: String, clientName: String) {
        this.clientId = clientId
        this.clientName = clientName
    }

    @JvmStatic
    fun authenticate(context: Context, callback: OAuthLoginCallback) {
        val account = signedInAccount
        if (account == null) {
            callback.onFailure(0, "user_cancel")
        } else {
            session = account
            callback.onSuccess()
        }
    }

    @JvmStatic
    fun getAccessToken(): String? = session?.accessToken

    @JvmStatic
    fun getRefreshToken(): String? = session?.refreshToken

    @JvmStatic
    fun logout() {
        session = null
    }
}
