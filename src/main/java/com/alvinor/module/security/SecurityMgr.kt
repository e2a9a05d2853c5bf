/*
 * Runs device and app-integrity checks in a fixed order and reports the first failure as a
 * SecurityResponse. verifyAll delegates to CellphoneRoutingChecker for the root check and
 * DataIntegrityChecker for the signature check, both built once from the application context.
 * Failure messages are loaded from string resources through ResUtil.
 */
package com.alvinor.module.security

import android.content.Context
import com.alvinor.R
import com.alvinor.common.security.CellphoneRoutingChecker
import com.alvinor.common.security.DataIntegrityChecker
import com.alvinor.util.ResUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class SecurityMgr @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private val dataIntegrityChecker: DataIntegrityChecker = DataIntegrityChecker(context)
    private val cellphoneRoutingChecker: CellphoneRoutingChecker =
        CellphoneRoutingChecker(context)

    /**
     * Checks are ordered, and the first failing one decides the result. On a rooted device, the
     * outcome is ROOTED_USER and the signature is not checked. A successful response carries a
     * null error.
     */
    fun verifyAll(): SecurityResponse {
        return when {
            checkSuperUser() -> {
                SecurityResponse(
                    result = false,
                    error = SecurityError(
                        errorCode = SecurityErrorCode.ROOTED_USER,
                        errorMessage = ResUtil.string(R.string.security_rooted_user_warning)
                    )
                )
            }

            // This is reached only when the root check returned false.
            !verifySignature() -> {
                SecurityResponse(
                    result = false,
                    error = SecurityError(
                        errorCode = SecurityErrorCode.SIGNATURE_MISMATCH,
                        errorMessage = ResUtil.string(R.string.security_signature_mismatch_warning)
                    )
                )
            }

            else -> {
                SecurityResponse(result = true)
            }
        }
    }

    private fun checkSuperUser(): Boolean {
        return cellphoneRoutingChecker.checkSuperUser()
    }

    private fun verifySignature(): Boolean {
        return dataIntegrityChecker.verifySignature(context)
    }

    private fun verifyPlayStoreInstaller(): Boolean {
        return dataIntegrityChecker.verifyPlayStoreInstaller()
    }
}
