/*
 * Declares an auth provider's contract for profile lookup, login, unlinking and logout; each
 * reports its outcome through a caller-supplied callback instead of a return value.
 */
package com.alvinor.module.auth

import android.content.pm.PackageManager
import com.alvinor.interact.app.SnsLogIn

interface AuthInterface {

    fun profile(
        mc_000: String = "",
        mc_001: String = "",
        mc_002: String = "",
        mc_003: String = "",
        mc_004: String = "",
        sw_002: String = "",
        callback: (Boolean, String) -> Unit
    )

    @Throws(PackageManager.NameNotFoundException::class)
    fun login(callback: (Boolean, String) -> Unit)

    fun unlink(
        logInInfo: SnsLogIn.Parameters,
        callback: (String) -> Unit
    )
    fun logout(callback: ((String) -> Unit)? = null)
}
