// Stand-in for the Kakao SDK user API: answers as for a user who has not signed in, unless a test sets signedInAccount.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.KakaoSdk
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.user.model.ServiceTerms
import com.kakao.sdk.user.model.User
import com.kakao.sdk.user.model.UserServiceTerms

class UserApiClient private constructor() {
    /** A Kakao account that signs in when a login is asked for. */
    class SignedInAccount(
        val user: User,
        val token: OAuthToken,
        val allowedServiceTerms: List<ServiceTerms> = emptyList(),
    )

    /** Test hook: the account a login signs in with; null (the default) means the user cancels every login. */
    var signedInAccount: SignedInAccount? = null

    private var token: OAuthToken? = null

    fun isKakaoTalkLoginAvailable(context: Context): Boolean = KakaoSdk.isKakaoTalkInstalled(context)

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) =
        login(callback)

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) =
        login(callback)

    fun me(callback: (user: User?, error: Throwable?) -> Unit) {
        val account = signedInAccount
        if (token != null && account != null) callback(account.user, null) else callback(null, notSignedIn())
    }

    fun serviceTerms(callback: (userServiceTerms: UserServiceTerms?, error: Throwable?) -> Unit) {
        val account = signedInAccount
        if (token != null && account != null) {
            callback(UserServiceTerms(account.user.id, account.allowedServiceTerms), null)
        } else {
            callback(null, notSignedIn())
        }
    }

    fun logout(callback: (error: Throwable?) -> Unit) = signOut(callback)

    fun unlink(callback: (error: Throwable?) -> Unit) = signOut(callback)

    private fun login(callback: (OAuthToken?, Throwable?) -> Unit) {
        val account = signedInAccount
        if (account == null) {
            callback(null, ClientError("Login cancelled: the user cancelled the login"))
        } else {
            token = account.token
            callback(account.token, null)
        }
    }

    private fun signOut(callback: (Throwable?) -> Unit) {
        if (token == null) {
            callback(notSignedIn())
        } else {
            token = null
            callback(null)
        }
    }

    private fun notSignedIn() = ClientError("Token not found: the user has not signed in")

    companion object {
        @JvmStatic
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
